/*
 * Callback for a banner tap, given the view and the page index.
 */
package cn.albevex.view.banner;

import android.view.View;

/**
 * 轮播图被点击
 */
public interface OnBannerItemClickListener {
    void onBannerItemClick(View clientView, int position);
}
