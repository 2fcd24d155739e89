/*
 * Turns the first native ad returned for the circle request into a CirclePostListBean on the
 * shared helper, copying description, icon, image and title and marking it with ad type 2. The
 * same callback also replaces the helper's nativeAdData, which clickAd and exposeAd later use; a
 * failure only logs its error code.
 */
package cn.albevex.ads;

import cn.albevex.bean.CirclePostListBean;
import cn.albevex.util.Logger;
import cn.albevex.util.StringUtil;

import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.List;

class CirclePostAdListener implements GDTNativeAd.GDTNativeAdListener {
    final GdtNativeAdHelper adHelper;

    CirclePostAdListener(GdtNativeAdHelper adHelper) {
        this.adHelper = adHelper;
    }

    @Override
    public void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> list) {
        if (StringUtil.isNotEmpty(list)) {
            Logger.d("gdt", "有数据" + list.toString());
            // Only index 0 is read, because loadCirclePostAd requests a single ad.
            adHelper.nativeAdData = list.get(0);
            adHelper.circlePostBean = new CirclePostListBean();
            adHelper.circlePostBean
                    .setAddescription(adHelper.nativeAdData.getDesc());
            adHelper.circlePostBean.setAdicon(adHelper.nativeAdData.getIconUrl());
            adHelper.circlePostBean.setAdimg(adHelper.nativeAdData.getImgUrl());
            adHelper.circlePostBean.setAdtitle(adHelper.nativeAdData.getTitle());
            adHelper.circlePostBean.setIsWhatAD(2);
        }
    }

    @Override
    public void onGDTNativeAdFail(int i) {
        Logger.error("s", i + "");
    }
}
