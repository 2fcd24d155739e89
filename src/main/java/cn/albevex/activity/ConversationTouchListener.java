/*
 * Drives the pull-down header at the top of the conversation's reply list. Down stores the touch Y
 * in the activity, move sets the header's top padding from the drag, and up either leaves the
 * header open or scrolls past it and hides it. It returns false in every case, so the list still
 * handles the touch itself.
 */
package cn.albevex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationTouchListener implements View.OnTouchListener {
    final ConversationActivity activity;

    ConversationTouchListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        NBSEventTrace.onTouchEvent(view, motionevent);
        // With fewer than 2 items the header logic is skipped.
        if (activity.replyList.getAdapter().getCount() < 2) {
            return false;// 如果当前没有内容显示
        }
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start Y is kept in the activity because the move events arrive in later
                // calls.
                activity.downY = (int) motionevent.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The header stays open if the list is at its top and the header bottom has passed
                // headerHeight by at least 20 px, or its top is below 0. Otherwise the list
                // selects row 1 and the header is hidden with a top padding of -headerHeight.
                if (activity.replyList.getFirstVisiblePosition() == 0
                        && (activity.headerView.getBottom() >= activity.headerHeight + 20
                        || activity.headerView.getTop() > 0)) {
                    activity.headerView.setVisibility(View.VISIBLE);
                    activity.headerView.setPadding(
                            activity.headerView.getPaddingLeft(),
                            activity.headerPaddingTop,
                            activity.headerView.getPaddingRight(),
                            activity.headerView.getPaddingBottom());
                } else {
                    activity.replyList.setSelection(1);
                    activity.headerView.setVisibility(View.GONE);
                    activity.headerView.setPadding(
                            activity.headerView.getPaddingLeft(),
                            -activity.headerHeight,
                            activity.headerView.getPaddingRight(),
                            activity.headerView.getPaddingBottom());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int hisSize = motionevent.getHistorySize();
                // Only the historical samples batched into this event are used, not the event's
                // current point.
                for (int i = 0; i < hisSize; i++) {
                    if (activity.replyList.getFirstVisiblePosition() == 0) {
                        int offset = (int) motionevent.getHistoricalY(i);
                        // The drag beyond the header height is damped by 1.7 and truncated; e.g. Y
                        // 300, downY 100, header 80 gives 120/1.7 = 70, and Y 150 gives -30/1.7 =
                        // -17.
                        int top = (int) ((offset - activity.downY - activity.headerHeight) / 1.7);
                        activity.headerView.setVisibility(View.VISIBLE);
                        activity.headerView.setPadding(
                                activity.headerView.getPaddingLeft(),
                                top,
                                activity.headerView.getPaddingRight(),
                                activity.headerView.getPaddingBottom());
                    }
                }
        }
        return false;
    }
}
