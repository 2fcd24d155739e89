// Stand-in for the Intowow ad SDK's I2WAPI (com.intowow.sdk): the real SDK is told when the host
// activity resumes and pauses so it can show its ads; the ad service is not rebuilt, so it shows none.
package com.intowow.sdk;

import android.app.Activity;

public class I2WAPI {

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }
}
