/*
 * Broadcast receiver owned by one calendar page fragment. The ra actions change the selected day,
 * and only on the page currently shown: they update or end the period or save a day flag, then
 * refresh the grid. changenext makes later pages reload their days after a period change, and
 * changenum makes every page reload.
 */
package cn.albevex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.albevex.activity.CalendarActivity;
import cn.albevex.bean.BigYiMaDayBean;

class YiMaDayReceiver extends BroadcastReceiver {

    final YiMaCalendarFragment fragment;

    YiMaDayReceiver(YiMaCalendarFragment yimacalendarfragment) {
        this.fragment = yimacalendarfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only the visible page with a selected day acts; selectedPosition is -1 when nothing is
        // selected and otherwise indexes dayList.
        if(this.fragment.pageIndex == CalendarActivity.currentPageIndex && this.fragment.adapter.selectedPosition != -1) {
            BigYiMaDayBean bean = (BigYiMaDayBean)this.fragment.dayList.get(this.fragment.adapter.selectedPosition);
            bean.getDate();
            // "ra1_1" starts the period on the day and "ra1_2" ends it there; both reload the days
            // and broadcast "changenext" so later pages reload too.
            if(action.equals("cn.albevex.dayi.ra1_1")) {
                this.fragment.updatePeriod(bean);
                // Reloads in place with clear and addAll rather than replacing dayList.
                this.fragment.dayList.clear();
                this.fragment.dayList.addAll(this.fragment.loadDays());
                Intent intent1 = new Intent();
                intent1.setAction("cn.albevex.dayi.changenext");
                // This page's own receiver also gets changenext, but its pageIndex equals the
                // current index, so the check below keeps it from reloading a second time.
                this.fragment.getActivity().sendBroadcast(intent1);
            } else if(action.equals("cn.albevex.dayi.ra1_2")) {
                this.fragment.endPeriod(bean);
                this.fragment.dayList.clear();
                this.fragment.dayList.addAll(this.fragment.loadDays());
                Intent intent1 = new Intent();
                intent1.setAction("cn.albevex.dayi.changenext");
                this.fragment.getActivity().sendBroadcast(intent1);
            } else if(action.equals("cn.albevex.dayi.ra2_1")) {
                // Each flag is stored as 1 or 0 and persisted at once through recordHelper.
                bean.setIsTongFang(1);
                this.fragment.recordHelper.save(bean);

            } else if(action.equals("cn.albevex.dayi.ra2_2")) {
                bean.setIsTongFang(0);
                this.fragment.recordHelper.save(bean);
            } else if(action.equals("cn.albevex.dayi.ra3_1")) {
                bean.setIsJiaoLang(1);
                this.fragment.recordHelper.save(bean);
            } else if(action.equals("cn.albevex.dayi.ra3_2")) {
                bean.setIsJiaoLang(0);
                this.fragment.recordHelper.save(bean);
            }

            this.fragment.adapter.notifyDataSetChanged();
        }

        // Pages before the one shown, and that page itself, keep their days; only later pages
        // reload.
        if(action.equals("cn.albevex.dayi.changenext") && this.fragment.pageIndex > CalendarActivity.currentPageIndex) {
            this.fragment.dayList.clear();
            this.fragment.dayList.addAll(this.fragment.loadDays());
            this.fragment.adapter.notifyDataSetChanged();
        }

        // Reloads on every page, whatever its index or selection.
        if(action.equals("cn.albevex.dayi.changenum")) {
            this.fragment.dayList.clear();
            this.fragment.dayList.addAll(this.fragment.loadDays());
            this.fragment.adapter.notifyDataSetChanged();
        }

    }
}
