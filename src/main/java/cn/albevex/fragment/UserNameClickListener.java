/*
 * Header click handler that MineFragment.updateHeader installs while the account still has a
 * default name. It records the click and opens ModifyUserName with request code 600, which
 * onActivityResult checks before rereading the name from preferences.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.ModifyUserName;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class UserNameClickListener implements View.OnClickListener {
    final MineFragment fragment;

    UserNameClickListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent editName = new Intent(fragment.getActivity(),
                ModifyUserName.class);
        fragment.startActivityForResult(editName, 600);
    }
}
