/*
 * Loads the calendar page's day list, builds its adapter from that list and sends message 1 to the
 * fragment's handler, which attaches the adapter to the grid.
 */
package cn.albevex.fragment;

import cn.albevex.adapter.YiMaDayAdapter;

class LoadDataRunnable implements Runnable {
    final YiMaCalendarFragment fragment;

    LoadDataRunnable(YiMaCalendarFragment yimacalendarfragment) {
        this.fragment = yimacalendarfragment;
    }

    @Override
    public void run() {
        this.fragment.dayList = this.fragment.loadDays();
        this.fragment.adapter = new YiMaDayAdapter(this.fragment.getActivity(), this.fragment.currentMonth, this.fragment.dayList);
        this.fragment.handler.sendEmptyMessage(1);
    }
}
