/*
 * Stops flings at the top of the reply list so that row 0 of the list stays scrolled off.
 */
package cn.albevex.activity;

import android.widget.AbsListView;

class ConversationScrollListener implements AbsListView.OnScrollListener {
    final ConversationActivity activity;
    /**
     * Holds the last state from onScrollStateChanged; it starts at 0, the idle state.
     */
    private int scrollState;

    ConversationScrollListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // When a fling reaches the top, the list jumps to row 1 so that row 0 is not shown.
            if (firstVisibleItem == 0) {
                activity.replyList.setSelection(1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
