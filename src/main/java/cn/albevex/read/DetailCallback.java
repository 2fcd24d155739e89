/*
 * Receives the parsed article detail for ReadDetailActivity. onPtSucc casts the result to
 * ReadDetail. When it is not null, it passes the article, the related list and the share data to
 * the activity, in that order. onNetworkComplete closes the activity's loading dialog after the
 * base callback has run, so that dialog must already exist.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.read.bean.ReadDetail;

/**
 * 天天向时父详情页数据回调
 */
class DetailCallback extends HttpCallback
{
    final ReadDetailActivity activity;

    DetailCallback(ReadDetailActivity activity, Context context)
    {
        super(context);

        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String response, Object result)
    {
        handleDetail(response, (ReadDetail) result);
    }

    protected void handleDetail(String response, ReadDetail detail)
    {
        super.onPtSucc(response, detail);

        if (detail != null)
        {
            // 显示内容
            activity.bindArticle(detail.getArticle());
            // 显示相关专题
            activity.renderRelations(detail.getRelationlist());

            activity.shareArticle(detail.getShare());
        }
    }

    @Override
    public void onNetworkComplete()
    {
        super.onNetworkComplete();

        //取消进度条显示
        activity.loadingDialog.dismiss();
    }
}
