/*
 * Records in the activity's preferences, under SHOW_GUIDE = false, that the guide bubble has been
 * dismissed.
 */
package cn.albevex.read;

import cn.albevex.read.view.GuideBubble;

class GuideDismissListener implements GuideBubble.GuideListener {

    final ReadDetailActivity activity;

    GuideDismissListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideDismissed() {
        activity.prefs.edit().putBoolean("SHOW_GUIDE", false).apply();
    }
}
