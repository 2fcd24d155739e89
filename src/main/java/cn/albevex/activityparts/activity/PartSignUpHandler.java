/*
 * Handles each tick that CountDownTask posts to the main thread. countdownSeconds drops by one per
 * message and is reset to 60 when the countdown ends.
 */
package cn.albevex.activityparts.activity;

import android.os.Handler;
import android.os.Message;

/** Counts the SMS code's 60 seconds down on the code button, then lets the user ask again. */
class PartSignUpHandler extends Handler {
    final PartSignUpActivity activity;

    PartSignUpHandler(PartSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The counter is decremented first. For example, a tick arriving at 60 shows 59秒后重发, and a
        // tick that brings it to 0 ends the countdown.
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.vercodeTv.setEnabled(false);
            activity.vercodeTv.setText(activity.countdownSeconds + "秒后重发");
        } else {
            // The timer stops and codeRequested returns to false, so another code can be
            // requested.
            activity.countDownTimer.cancel();
            activity.countdownSeconds = 60;
            activity.codeRequested = false;
            activity.vercodeTv.setEnabled(true);
            activity.vercodeTv.setText("获取验证码");
        }
    }
}
