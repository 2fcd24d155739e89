// Stand-in for Tencent GDT native ads, com.qq.e.gdtnativead.GDTNativeAdDataRef: one loaded native
// ad. The stand-in never loads one; the type is here for the app's listeners.
package com.qq.e.gdtnativead;

import android.view.View;

public interface GDTNativeAdDataRef {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isApp();

    void onClicked();

    void onExposured(View view);
}
