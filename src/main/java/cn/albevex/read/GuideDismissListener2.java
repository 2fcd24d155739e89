/*
 * Runs when the edit-button guide bubble is dismissed and stores SHOW_GUIDE as false, so showGuide
 * and onViewCreated stop showing it again.
 */
package cn.albevex.read;

import cn.albevex.read.view.GuideBubble;

class GuideDismissListener2 implements GuideBubble.GuideListener {

    final ReadFragment fragment;

    GuideDismissListener2(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuideDismissed() {
        fragment.preferences.edit().putBoolean("SHOW_GUIDE", false).apply();
    }
}
