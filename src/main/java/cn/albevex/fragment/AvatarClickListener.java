/*
 * Click handler for the avatar image in MineFragment's header: it records the click for tracing,
 * then opens the fragment's avatar picker.
 */
package cn.albevex.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AvatarClickListener implements View.OnClickListener {
    final MineFragment fragment;

    AvatarClickListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.avatarPicker.showPicker();
    }
}
