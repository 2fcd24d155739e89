/*
 * Opens must-buy goods. A list item opens the detail screen with its rid, title and intro, and a
 * result can come back through requestCode. The buy link of a detail opens in the in-app web
 * screen, through ActivityRouter.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Intent;

import cn.albevex.activity.MustBuyDetail;
import cn.albevex.bean.MustBuyDetailBean;
import cn.albevex.bean.MustBuyListBean;

/**
 * 打开必买好货：列表项打开好货详情，详情页的购买打开购买链接
 */
public class GoodsOpener {

    /**
     * @param requestCode 详情页取消/喜欢后以RESULT_OK返回rid、is_like、like_num；-1表示不需要结果
     */
    public static void open(Activity activity, MustBuyListBean bean, int requestCode) {
        Intent intent = new Intent(activity, MustBuyDetail.class);
        intent.putExtra("rid", bean.getRid());
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("intro", bean.getIntro());
        ActivityRouter.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    public static void open(Activity activity, MustBuyDetailBean bean) {
        Intent intent = new Intent();
        // The buy link goes through StringUtil.getValidUrl before it is handed to the web screen.
        intent.putExtra("urlpath", StringUtil.getValidUrl(bean.getBuy_url()));
        intent.putExtra("title", bean.getTitle());
        ActivityRouter.getInstance().startWebActivity(activity, intent);
    }
}
