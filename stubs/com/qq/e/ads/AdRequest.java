// Stand-in for Tencent GDT banner ads, com.qq.e.ads.AdRequest: the settings of a banner fetch.
package com.qq.e.ads;

public class AdRequest {
    private boolean testAd;
    private int refresh;

    public void setTestAd(boolean testAd) {
        this.testAd = testAd;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }
}
