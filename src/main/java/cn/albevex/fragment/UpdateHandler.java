/*
 * On any message, attaches the calendar fragment's prepared adapter to its grid, on the thread
 * whose looper this handler was created with.
 */
package cn.albevex.fragment;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final YiMaCalendarFragment fragment;

    UpdateHandler(YiMaCalendarFragment yimacalendarfragment) {
        this.fragment = yimacalendarfragment;
    }

    @Override
    public void handleMessage(Message message) {
        this.fragment.gridView.setAdapter(this.fragment.adapter);
    }
}
