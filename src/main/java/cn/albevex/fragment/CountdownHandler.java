/*
 * Drives the send-code button from countdown ticks. Each message's what field carries the seconds
 * left. A positive value keeps the button disabled with a retry label. Zero or below resets the
 * counter to 60, re-enables the button and cancels the owner's timer.
 */
package cn.albevex.fragment;

import android.os.Handler;
import android.os.Message;

import cn.albevex.activity.R;

class CountdownHandler extends Handler {
    final PhoneVerifyFragment owner;

    CountdownHandler(PhoneVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what > 0) {
            owner.sendCodeButton.setEnabled(false);
            // With what = 59 the label reads 重新获取(59s).
            String str = "重新获取(" + msg.what + "s)";
            owner.sendCodeButton.setText(str);
            owner.sendCodeButton.setBackgroundResource(R.drawable.login_yanzhenghui);
        } else {
            owner.countdown = 60;
            owner.sendCodeButton.setText(" 重新获取 ");
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setBackgroundResource(R.drawable.login_yanzheng);
            if (owner.countdownTimer != null) {
                owner.countdownTimer.cancel();
            }
        }
    }
}
