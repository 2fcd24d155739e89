/*
 * Copies the first native ad for the posts-list request into a new PostsListBean on the shared
 * helper, with description, icon, image, title and ad type 2. It also overwrites the helper's
 * nativeAdData, so later click and exposure calls refer to this ad; a failure only logs its code
 * under the tag "s".
 */
package cn.albevex.ads;

import cn.albevex.bean.PostsListBean;
import cn.albevex.util.Logger;
import cn.albevex.util.StringUtil;

import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.List;

class PostsListAdListener implements GDTNativeAd.GDTNativeAdListener {
    final GdtNativeAdHelper adHelper;

    PostsListAdListener(GdtNativeAdHelper adHelper) {
        this.adHelper = adHelper;
    }

    @Override
    public void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> list) {
        if (StringUtil.isNotEmpty(list)) {
            Logger.d("gdt", "有数据" + list.toString());
            adHelper.nativeAdData = list.get(0);
            adHelper.postsListBean = new PostsListBean();
            adHelper.postsListBean.setAddescription(adHelper.nativeAdData.getDesc());
            adHelper.postsListBean.setAdicon(adHelper.nativeAdData.getIconUrl());
            adHelper.postsListBean.setAdimg(adHelper.nativeAdData.getImgUrl());
            adHelper.postsListBean.setAdtitle(adHelper.nativeAdData.getTitle());
            adHelper.postsListBean.setIsWhatAD(2);
        }
    }

    @Override
    public void onGDTNativeAdFail(int i) {
        Logger.error("s", i + "");
    }
}
