/*
 * Loads single native ads for the circle, posts-list, posts-detail and square screens, builds the
 * top banner view, and reports exposure and clicks. The circle, posts-list and square loads first
 * check the slot against GdtStatusManager's statuses. Each listener then fills one bean field plus
 * nativeAdData here. Getters return null until that callback has run.
 */
package cn.albevex.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.albevex.activity.R;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.bean.SquareBean;
import cn.albevex.util.Logger;
import cn.albevex.util.MMApplication;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.List;

public class GdtNativeAdHelper {
    Activity activity;
    /**
     * Every listener writes this field, so whichever load finishes last decides which ad clickAd,
     * clickAdView and exposeAd report on.
     */
    GDTNativeAdDataRef nativeAdData;
    CirclePostListBean circlePostBean;
    SquareBean.SquareListBean squareBean;
    PostsDetaiBean postsDetailBean;
    PostsListBean postsListBean;

    public CirclePostListBean getCirclePostBean() {
        return circlePostBean;
    }

    public SquareBean.SquareListBean getSquareBean() {
        return squareBean;
    }

    public PostsDetaiBean getPostsDetailBean() {
        return postsDetailBean;
    }

    public PostsListBean getPostsListBean() {
        return postsListBean;
    }

    public GdtNativeAdHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 点击广告
     */
    public void clickAd() {
        // Does nothing when no ad has loaded yet; the toast appears only for ads that isApp
        // reports as app downloads.
        if (nativeAdData != null) {
            nativeAdData.onClicked();
            Logger.d("gdt", "广告点击了");
            if (nativeAdData.isApp()) {
                ToastUtil.show(activity, "开始下载应用");
            }
        }
    }


    /**
     * 点击广告
     */
    public void clickAdView(View view) {
        // Exposure is reported before the click, so a click through this method also counts a view
        // when the view is non-null.
        exposeAd(view);
        if (nativeAdData != null) {
            nativeAdData.onClicked();
            Logger.d("gdt", "广告点击了");
            if (nativeAdData.isApp()) {
                ToastUtil.show(activity, "开始下载应用");
            }
        }
    }

    /**
     * 广告曝光
     */
    public void exposeAd(View view) {
        if (nativeAdData != null && view != null) {
            Logger.d("gdt", "曝光");
            nativeAdData.onExposured(view);
        }
    }

    /**
     * 帖子详情广告位是否展示
     */
    public static boolean isPostsDetailAdEnabled() {
        return isPostEnabled("7080103218253692");
    }


    /**
     * 通过id判断广点通广告位是否展示
     *
     * @param postid 3000107298451610
     */
    private static boolean isPostEnabled(String postid) {
        // Returns true at the first entry whose postid matches and whose status is the string "1";
        // with no such entry, or a list that isNotEmpty rejects, the initial false is returned.
        // Example: entries (same id, "0") then (same id, "1") give true at the second.
        boolean isEnable = false;
        List<GdtStatusBean> l = GdtStatusManager
                .getInstance(MMApplication.getContext()).getStatuses();
        if (StringUtil.isNotEmpty(l)) {
            for (int i = 0; i < l.size(); i++) {
                GdtStatusBean g = l.get(i);
                if (postid.equals(g.getPostid())) {
                    if ("1".equals(g.getStatus()))
                        return true;
                }
            }
        }
        return isEnable;
    }

    /**
     * 圈子广告
     */
    public void loadCirclePostAd() {
        if (isPostEnabled("3000107298451610")) {
            GDTNativeAd.GDTNativeAdListener adListener = new CirclePostAdListener(this);
            new GDTNativeAd(activity, "YOUR_GDT_APP_ID", "3000107298451610", adListener)
                    .loadAd(1);
        }
    }

    /**
     * 帖子广告
     */
    public void loadPostsListAd() {
        if (isPostEnabled("3000107298451610")) {
            GDTNativeAd.GDTNativeAdListener adListener = new PostsListAdListener(this);
            new GDTNativeAd(activity, "YOUR_GDT_APP_ID", "3000107298451610", adListener)
                    .loadAd(1);
        }
    }

    /**
     * 帖子详情广告
     */
    public void loadPostsDetailAd() {
        // Unlike the other loads, this one is not gated by isPostEnabled.
        GDTNativeAd.GDTNativeAdListener adListener = new PostsDetailAdListener(this);
        new GDTNativeAd(activity, "YOUR_GDT_APP_ID", "7080103218253692", adListener)
                .loadAd(1);
    }

    /**
     * 广场广告
     */
    public void loadSquareAd() {
        if (isPostEnabled("1080305228547951")) {
            GDTNativeAd.GDTNativeAdListener adListener = new SquareAdListener(this);
            new GDTNativeAd(activity, "YOUR_GDT_APP_ID", "1080305228547951", adListener)
                    .loadAd(1);
        }
    }

    /**
     * 广点通横幅广告
     */
    public View createBannerView() {
        // Inflated with a null root, so the container has no parent and the caller must attach it;
        // when the config banner flag is not "1" it is returned without an ad view.
        RelativeLayout headframe = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.headercontainer, null);
        if ("1".equals(MMApplication.getConfig().getBanner())) {
            RelativeLayout topframe = (RelativeLayout) headframe.findViewById(R.id.headframecontainer);
            AdView adv = new AdView(activity, AdSize.BANNER, "YOUR_GDT_APP_ID", "9079537218113930963");
            topframe.addView(adv);
            AdRequest adRequest = new AdRequest();
            adRequest.setTestAd(false);
            // The listener is attached before fetchAd sends the request, so the receive callback
            // can reach topframe.
            adRequest.setRefresh(31);
            adv.setAdListener(new BannerAdListener(this, topframe));
            adv.fetchAd(adRequest);
        }
        return headframe;
    }

    /**
     * 随机取奇偶数
     *
     * @return 偶数且帖子详情广告位开启时返回 false，否则返回 true
     */
    public static boolean pickRandomFlag() {
        // Math.random() lies in [0, 1), so doubling and truncating gives 0 or 1: 0.3 becomes 0.6
        // then 0, and 0.7 becomes 1.4 then 1. Only 0 with the detail slot enabled returns false; 1
        // or a disabled slot returns true.
        int rand = (int) (Math.random() * 2);
        Logger.d("oddEven", rand + "");
        boolean flag;
        if (rand % 2 == 0 && isPostsDetailAdEnabled()) {
            Logger.d("oddEven", "偶数");
            flag = false;
        } else {
            Logger.d("oddEven", "奇数");
            flag = true;
        }
        return flag;
    }
}
