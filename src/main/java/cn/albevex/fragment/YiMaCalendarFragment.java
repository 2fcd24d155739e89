package cn.albevex.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.albevex.activity.CalendarActivity;
import cn.albevex.activity.R;
import cn.albevex.adapter.YiMaDayAdapter;
import cn.albevex.bean.BigYiMaDayBean;
import cn.albevex.bean.BigYiMaQuJianBean;
import cn.albevex.db.BigYiMaDao;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One month of the period calendar (page pageIndex; CalendarActivity.TODAY_PAGE is this month).
 * Each day shows where it falls from the stored period (prefs dy_date, the last period's first day;
 * dy_days, its length; dy_week, the cycle's length): in the period, in a predicted one, or in the
 * fertile days; a day of a recorded period (BigYiMaDao) shows as a period; and what was marked on it.
 * A tapped day is the one the calendar's buttons mark.
 */
public class YiMaCalendarFragment extends Fragment {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    int pageIndex;
    Calendar currentMonth;
    List<BigYiMaDayBean> dayList = new ArrayList<BigYiMaDayBean>();
    YiMaDayAdapter adapter;
    GridView gridView;
    BigYiMaDao recordHelper;
    final UpdateHandler handler = new UpdateHandler(this);
    private YiMaDayReceiver receiver;

    public static YiMaCalendarFragment newInstance(int pageIndex) {
        YiMaCalendarFragment fragment = new YiMaCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageIndex = getArguments().getInt("page");
        currentMonth = Calendar.getInstance();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        currentMonth.add(Calendar.MONTH, pageIndex - CalendarActivity.TODAY_PAGE);
        View layout = inflater.inflate(R.layout.yima_calendar_page, container, false);
        ((TextView) layout.findViewById(R.id.tv_month)).setText(
                new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(currentMonth.getTime()));
        gridView = (GridView) layout.findViewById(R.id.grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dayList.get(position).getDate() != null) {
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recordHelper = new BigYiMaDao(getActivity());
        receiver = new YiMaDayReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"ra1_1", "ra1_2", "ra2_1", "ra2_2", "ra3_1", "ra3_2", "changenext", "changenum"}) {
            filter.addAction("cn.albevex.dayi." + action);
        }
        // 只收本应用（日历）发的广播
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        new Thread(new LoadDataRunnable(this)).start();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /** The month's days, after a blank cell (no date) for each weekday before the first. */
    List<BigYiMaDayBean> loadDays() {
        List<BigYiMaDayBean> days = new ArrayList<BigYiMaDayBean>();
        Calendar day = (Calendar) currentMonth.clone();
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(new BigYiMaDayBean());
        }
        long periodStart = DateUtil.parseDate(PrefsUtil.getString(getActivity(), "dy_date"));
        int periodDays = number(PrefsUtil.getString(getActivity(), "dy_days"), 5);
        int cycleDays = number(PrefsUtil.getString(getActivity(), "dy_week"), 28);
        List<BigYiMaQuJianBean> periods = recordHelper.getPeriods();
        int month = day.get(Calendar.MONTH);
        while (day.get(Calendar.MONTH) == month) {
            String date = DateUtil.formatDate(day.getTime());
            BigYiMaDayBean bean = recordHelper.getDay(date);
            if (bean == null) {
                bean = new BigYiMaDayBean();
                bean.setDate(date);
            }
            if (periodStart > 0 && day.getTimeInMillis() >= periodStart) {
                long since = Math.round((double) (DateUtil.parseDate(date) - periodStart) / DAY_MILLIS);
                int inCycle = (int) (since % cycleDays);
                int ovulation = cycleDays - 14;
                if (inCycle < periodDays) {
                    bean.setState(since < cycleDays ? BigYiMaDayBean.STATE_PERIOD : BigYiMaDayBean.STATE_PREDICTED);
                } else if (inCycle >= ovulation - 5 && inCycle <= ovulation + 4) {
                    bean.setState(BigYiMaDayBean.STATE_FERTILE);
                }
            }
            for (BigYiMaQuJianBean period : periods) {
                if (date.compareTo(period.getDaystr_start()) >= 0 && date.compareTo(period.getDaystr_end()) <= 0) {
                    bean.setState(BigYiMaDayBean.STATE_PERIOD);
                }
            }
            days.add(bean);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The period began on the day: it becomes the stored period's first day. */
    void updatePeriod(BigYiMaDayBean bean) {
        savePeriod(bean.getDate(), number(PrefsUtil.getString(getActivity(), "dy_days"), 5));
    }

    /**
     * The period ended on the day: it becomes the last day of the period of the day's cycle (not
     * before the stored first day), so the period's length is the day's place in its cycle. That
     * period, from its cycle's first day, is stored and becomes the last one.
     */
    void endPeriod(BigYiMaDayBean bean) {
        long start = DateUtil.parseDate(PrefsUtil.getString(getActivity(), "dy_date"));
        long since = Math.round((double) (DateUtil.parseDate(bean.getDate()) - start) / DAY_MILLIS);
        int cycleDays = number(PrefsUtil.getString(getActivity(), "dy_week"), 28);
        if (start > 0 && since >= 0) {
            Calendar first = Calendar.getInstance();
            first.setTimeInMillis(start);
            first.add(Calendar.DAY_OF_MONTH, (int) (since - since % cycleDays));
            savePeriod(DateUtil.formatDate(first.getTime()), (int) (since % cycleDays) + 1);
        }
    }

    private void savePeriod(String first, int periodDays) {
        PrefsUtil.put(getActivity(), "dy_date", first);
        PrefsUtil.put(getActivity(), "dy_days", String.valueOf(periodDays));
        long start = DateUtil.parseDate(first);
        long end = start + (periodDays - 1) * DAY_MILLIS;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        BigYiMaQuJianBean period = new BigYiMaQuJianBean();
        period.setIdmoth(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        period.setDay_start(start);
        period.setDay_end(end);
        period.setDaystr_start(first);
        period.setDaystr_end(DateUtil.formatDate(new java.util.Date(end)));
        recordHelper.save(period);
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
