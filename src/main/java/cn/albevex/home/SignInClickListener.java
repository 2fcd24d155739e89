/*
 * Handles taps on the sign-in button. It records each click with NBSEventTrace. Only when a
 * SignInActionListener is set and the label does not already read "已打卡" does it log clock_clockin
 * and call onSignIn, so a user already clocked in triggers nothing.
 */
package cn.albevex.home;

import android.view.View;

import cn.albevex.util.StatisticsUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SignInClickListener implements View.OnClickListener {
    final SignInHeaderView owner;

    SignInClickListener(SignInHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (owner.signAction != null && (owner.dakaText==null || !owner.dakaText.getText().equals("已打卡"))) {
            StatisticsUtil.onEvent(owner.getContext(), "clock_clockin");
            owner.signAction.onSignIn();
        }
    }
}
