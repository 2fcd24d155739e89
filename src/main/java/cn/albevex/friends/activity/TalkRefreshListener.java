/*
 * Pull-to-refresh starts over from comment page 1, flags the next page to replace the list, and
 * reloads the detail, which reloads the comments.
 */
package cn.albevex.friends.activity;

import cn.albevex.view.RefleshListView;

class TalkRefreshListener implements RefleshListView.OnRefreshListener { 
   final TalkDetailActivity activity;

    TalkRefreshListener(TalkDetailActivity talkdetailactivity_1) {
        activity = talkdetailactivity_1;
    }

    @Override
    public void onRefresh() {
         activity.page = 1;
         activity.pageingResetFlag = true;
         activity.loadDetail();
    }
}
