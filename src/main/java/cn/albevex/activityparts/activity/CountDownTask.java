package cn.albevex.activityparts.activity;

import java.util.TimerTask;

/** One second of the SMS code's countdown, handled on the main thread. */
class CountDownTask extends TimerTask {
    final PartSignUpActivity activity;

    CountDownTask(PartSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
