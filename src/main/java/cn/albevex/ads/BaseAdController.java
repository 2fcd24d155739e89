/*
 * Base ad controller whose hooks are all empty and whose getters all return null, so calling them
 * has no effect beyond storing the activity, position and count passed in. The four static slot
 * strings and the default count of three are plain public values that callers may read or
 * overwrite.
 */
package cn.albevex.ads;

import android.app.Activity;

import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.GDTnTanxADBean;
import cn.albevex.bean.HotLineImgBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.bean.SquareBean;

public class BaseAdController {
    /**
     * These are public, mutable statics, so any class can reassign them and the change is seen
     * everywhere.
     */
    public static String adSlotOne = "65237";
    public static String adSlotTwo = "65239";
    public static String adSlotThree = "65349";
    public static String adSlotFour = "65351";

    private Activity activity;

    /**
     * 广告位置
     */
    private String adPosition;

    /**
     * 广告数量
     */
    private int adCount = 3;

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * 初始化广告
     */
    public static void initAds() {

    }

    public void refreshAds() {
    }

    public BaseAdController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null here, so a caller must handle a missing image bean.
     */
    public HotLineImgBean getHotLineImg() {
        return null;
    }

    /**
     * 头条里的广告被展示
     */
    public void reportExposure() {
    }

    /**
     * 头条里的广告被点击
     */
    public void handleClick() {
    }

    /**
     * 暂停广告
     */
    public void pauseAds() {
    }

    /**
     * 重启广告
     */
    public void resumeAds() {
    }

    /**
     * 摧毁广告
     */
    public void destroyAds() {

    }

    public void bindTanxAdAt(GDTnTanxADBean mNativeData, int position) {

    }

    public void bindTanxAd(GDTnTanxADBean mNativeData) {

    }

    public SquareBean.SquareListBean getSquareBean() {
        return null;
    }

    public CirclePostListBean getCirclePostBean() {
        return null;
    }

    public PostsListBean getPostsListBean() {
        return null;
    }
}
