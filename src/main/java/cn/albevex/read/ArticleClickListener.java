/*
 * Click handler bound to one related article: it reports the click to the NBSEventTrace
 * instrumentation, then calls ReadDetailActivity.start with that article's id, opening another
 * detail page from the current one.
 */
package cn.albevex.read;

import android.view.View;

import cn.albevex.read.bean.ReadDetail;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 点击跳转详情页事件监听
 *
 */
class ArticleClickListener implements View.OnClickListener {

    final ReadDetailActivity activity;
    final ReadDetail.Article article;

    ArticleClickListener(ReadDetailActivity activity, ReadDetail.Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        ReadDetailActivity.start(activity, article.getId());
    }
}
