/*
 * Runs once per timer period: lowers the owner's countdown by one and posts the new value to its
 * handler.
 */
package cn.albevex.fragment;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final PhoneVerifyFragment owner;

    CountdownTask(PhoneVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        --owner.countdown;
        owner.handler.sendEmptyMessage(owner.countdown);
    }
}
