/*
 * Fetches the next comment page for the talk detail list without clearing what is shown; page was
 * already advanced by showComments.
 */
package cn.albevex.friends.activity;

import cn.albevex.view.RefleshListView;

class TalkLoadMoreListener implements RefleshListView.OnLoadMoreListener { 
   final TalkDetailActivity activity;

    TalkLoadMoreListener(TalkDetailActivity talkdetailactivity_1) {
        activity = talkdetailactivity_1;
    }

    @Override
    public void onLoadMore() {
         activity.pageingResetFlag = false;
         activity.loadComments();
    }
}
