/*
 * Delivers topic list pages to ReadTopicActivity. A successful parse is cast to ReadList and, when
 * not null, shown with showTopics. onNetworkComplete stops the pull-to-refresh indicator after the
 * base callback runs, so the activity's listView must be set up before any request is sent.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.read.bean.ReadList;

/**
 * 专题列表数据回调
 */
class TopicListCallback extends HttpCallback
{
    final ReadTopicActivity activity;

    TopicListCallback(ReadTopicActivity activity, Context context)
    {
        super(context);

        this.activity = activity;
    }

    @Override
    protected void onPtSucc(String response, Object result)
    {
        handleList(response, (ReadList) result);
    }

    protected void handleList(String response, ReadList readList)
    {
        super.onPtSucc(response, readList);

        if (readList != null)
        {
            activity.showTopics(readList);
        }
    }

    @Override
    public void onNetworkComplete()
    {
        super.onNetworkComplete();

        activity.listView.onRefreshComplete();
    }
}
