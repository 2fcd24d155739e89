/*
 * Fills the helper's square bean from the first native ad for the square request, copying
 * description, icon, image and title and setting ad type 2. The replaced nativeAdData on the
 * helper then drives click and exposure reporting; the failure callback only logs the error code.
 */
package cn.albevex.ads;

import cn.albevex.bean.SquareBean;
import cn.albevex.util.Logger;
import cn.albevex.util.StringUtil;

import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.List;

class SquareAdListener implements GDTNativeAd.GDTNativeAdListener {
    final GdtNativeAdHelper adHelper;

    SquareAdListener(GdtNativeAdHelper adHelper) {
        this.adHelper = adHelper;
    }

    @Override
    public void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> list) {
        if (StringUtil.isNotEmpty(list)) {
            Logger.d("gdt", "有数据" + list.toString());
            // Any later items in the list are ignored.
            adHelper.nativeAdData = list.get(0);
            adHelper.squareBean = new SquareBean.SquareListBean();
            adHelper.squareBean.setAddescription(adHelper.nativeAdData.getDesc());
            adHelper.squareBean.setAdicon(adHelper.nativeAdData.getIconUrl());
            adHelper.squareBean.setAdimg(adHelper.nativeAdData.getImgUrl());
            adHelper.squareBean.setAdtitle(adHelper.nativeAdData.getTitle());
            adHelper.squareBean.setIsWhatAD(2);
        }
    }

    @Override
    public void onGDTNativeAdFail(int i) {
        Logger.error("s", i + "");
    }
}
