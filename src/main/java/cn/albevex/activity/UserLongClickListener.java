package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on an account of the settings page offers to log it out.
 */
class UserLongClickListener implements AdapterView.OnItemLongClickListener {
    final Setting setting;

    UserLongClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        setting.showLogoutDialog(position);
        return true;
    }
}
