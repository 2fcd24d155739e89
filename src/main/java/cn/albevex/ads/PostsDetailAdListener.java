/*
 * Builds a PostsDetaiBean from the first native ad for the posts-detail request and stores it,
 * along with the ad itself, on the shared helper. Unlike the list listeners, it tags the bean with
 * ad type 1 and fills the message with two spaces; a failure only logs the error code.
 */
package cn.albevex.ads;

import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.Logger;
import cn.albevex.util.StringUtil;

import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.List;

class PostsDetailAdListener implements GDTNativeAd.GDTNativeAdListener {
    final GdtNativeAdHelper adHelper;

    PostsDetailAdListener(GdtNativeAdHelper adHelper) {
        this.adHelper = adHelper;
    }

    @Override
    public void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> list) {
        if (StringUtil.isNotEmpty(list)) {
            Logger.d("gdt", "有数据" + list.toString());
            adHelper.nativeAdData = list.get(0);
            adHelper.postsDetailBean = new PostsDetaiBean();
            //把content 送入几个空格符
            adHelper.postsDetailBean.setMessage("  ");
            adHelper.postsDetailBean.setAddescription(adHelper.nativeAdData.getDesc());
            adHelper.postsDetailBean.setAdicon(adHelper.nativeAdData.getIconUrl());
            adHelper.postsDetailBean.setAdimg(adHelper.nativeAdData.getImgUrl());
            adHelper.postsDetailBean.setAdtitle(adHelper.nativeAdData.getTitle());
            // Type 1 here; the circle, list and square listeners set 2.
            adHelper.postsDetailBean.setIsWhatAD(1);
        }
    }

    @Override
    public void onGDTNativeAdFail(int i) {
        Logger.error("s", i + "");
    }
}
