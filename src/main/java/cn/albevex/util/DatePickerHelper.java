/*
 * A date picker built from three wheels whose items are offsets: year item i is min's year plus i,
 * and month and day items are counted from firstMonth and firstDay, which fillMonths and fillDays
 * reset each time they rebuild the month and day lists. Until setDate runs, the month and day
 * wheels get no items here and both offsets are 0. setDate fills the wheels from year to day.
 * After that, onChanged refills the months when the year moves and the days when the year or the
 * month moves, keeping the chosen month and day where it can.
 */
package cn.albevex.util;

import android.content.Context;

import cn.albevex.view.OptionWheelAdapter;
import cn.albevex.view.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Joins three wheels into a date picker limited to [min, max]: the months and days offered follow
 * the chosen year and month. Dates are read and written as "yyyy-MM-dd". With no date given, the
 * wheels start at max for "before_tag" (a date up to today) and at min for "after_tag".
 */
public class DatePickerHelper implements WheelView.OnWheelChangedListener {

    private final WheelView yearWheel, monthWheel, dayWheel;
    private final Calendar min, max;
    private final String tag;
    /**
     * The month (1 to 12) and day shown by item 0 of their wheels; month() and day() add the
     * wheel's item to them, so they must change together with the adapters.
     */
    private int firstMonth, firstDay;

    public DatePickerHelper(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
                            Calendar min, Calendar max, String tag) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.min = min;
        this.max = max;
        this.tag = tag;
        // Item i is year min + i; e.g. min 2015 and max 2017 give "2015年", "2016年", "2017年".
        yearWheel.setAdapter(new OptionWheelAdapter<String>(labels(min.get(Calendar.YEAR), max.get(Calendar.YEAR), "年")));
        yearWheel.setOnWheelChangedListener(this);
        monthWheel.setOnWheelChangedListener(this);
    }

    /** Shows the given date, or the default of the tag when it is empty or outside the range. */
    public void setDate(String date) {
        Calendar cal = parse(date);
        // min is compared at the start of its day, because a parsed date falls at midnight;
        // otherwise min's own day would be rejected whenever min carries a time of day.
        if (cal == null || cal.before(startOfDay(min)) || cal.after(max)) {
            cal = "after_tag".equals(tag) ? min : max;
        }
        // The order matters: fillMonths reads the year item, and fillDays reads the month item.
        // E.g. with min 2015-03-10, the date 2015-03-20 gives year item 0, firstMonth 3, month
        // item 0, firstDay 10 and day item 10.
        yearWheel.setCurrentItem(cal.get(Calendar.YEAR) - min.get(Calendar.YEAR));
        fillMonths();
        monthWheel.setCurrentItem(cal.get(Calendar.MONTH) + 1 - firstMonth);
        fillDays();
        dayWheel.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - firstDay);
    }

    /** The chosen date as "yyyy-MM-dd". */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", year(), month(), day());
    }

    /** The chosen date as the user reads it, e.g. "2024年5月1日". */
    public String getDisplayDate() {
        return year() + "年" + month() + "月" + day() + "日";
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWheel) {
            // The month is read before fillMonths changes firstMonth. E.g. with min in March 2015,
            // moving from 2016 to 2015 with May chosen gives firstMonth 3 and month item 2, which
            // is still May.
            int month = month();
            fillMonths();
            monthWheel.setCurrentItem(month - firstMonth);
        }
        // The day is read the same way, before fillDays resets firstDay, so the same day of the
        // month stays chosen.
        int day = day();
        fillDays();
        dayWheel.setCurrentItem(day - firstDay);
    }

    private int year() {
        return min.get(Calendar.YEAR) + yearWheel.getCurrentItem();
    }

    private int month() {
        return firstMonth + monthWheel.getCurrentItem();
    }

    private int day() {
        return firstDay + dayWheel.getCurrentItem();
    }

    private void fillMonths() {
        int year = year();
        // Calendar months count from 0, so 1 is added to show 1 to 12.
        firstMonth = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        monthWheel.setAdapter(new OptionWheelAdapter<String>(labels(firstMonth, lastMonth, "月")));
    }

    private void fillDays() {
        int year = year();
        int month = month();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // The first of the chosen month gives the month's real length, e.g. 29 days for February
        // 2024.
        cal.set(year, month - 1, 1);
        boolean minMonth = year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1;
        boolean maxMonth = year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1;
        firstDay = minMonth ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? max.get(Calendar.DAY_OF_MONTH) : cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new OptionWheelAdapter<String>(labels(firstDay, lastDay, "日")));
    }

    private static String[] labels(int from, int to, String unit) {
        // An empty list results when to is below from.
        String[] labels = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (from + i) + unit;
        }
        return labels;
    }

    private static Calendar startOfDay(Calendar cal) {
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight of cal's day.
        day.clear();
        day.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    private static Calendar parse(String date) {
        if (date == null) {
            return null;
        }
        // Both "2024-05-01" and "2024-5-1" parse. Calendar is lenient by default, so "2024-13-01"
        // becomes January 2025 before setDate checks the range.
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            return cal;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
