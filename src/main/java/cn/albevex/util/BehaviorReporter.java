package cn.albevex.util;

import android.content.Context;

/**
 * Account actions (a login, a profile change) with the user's status at that moment, for the
 * usage statistics. They are written to the log.
 */
public class BehaviorReporter {

    public void report(Context context, String uid, String bbType, String bbBirthday, String action) {
        Logger.d("Behavior", action + " uid=" + uid + " bb_type=" + bbType + " bb_birthday=" + bbBirthday);
    }
}
