package cn.albevex.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an account of the settings page makes it the one the app acts for.
 */
class UserItemClickListener implements AdapterView.OnItemClickListener {
    final Setting setting;

    UserItemClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setting.switchAccount(position);
    }
}
