package cn.albevex.util;

import cn.albevex.pregnancy.bean.WeekItemBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app writes them ("yyyy-MM-dd") and the pregnancy arithmetic: a pregnancy lasts
 * 280 days up to the due date.
 */
public class DateUtil {

    private static final int PREGNANCY_DAYS = 280;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static String formatDate(Date date) {
        return dayFormat().format(date);
    }

    /** The day in epoch milliseconds, 0 when the text is not a date. */
    public static long parseDate(String day) {
        try {
            return dayFormat().parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The day in epoch seconds, 0 when the text is not a date. */
    public static long parseTimestamp(String day) {
        return parseDate(day) / 1000;
    }

    /** The day of a time in epoch seconds. */
    public static String formatTimestamp(long seconds) {
        return formatDate(new Date(seconds * 1000));
    }

    /** The now of a file name, e.g. "20160301123000". */
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** The due date of a pregnancy that starts on the given day. */
    public static Date defaultDueDate(Date start) {
        return new Date(start.getTime() + PREGNANCY_DAYS * DAY_MILLIS);
    }

    /** The latest due date that can be chosen: 280 days from today. */
    public static Calendar getDueDateLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, PREGNANCY_DAYS);
        return calendar;
    }

    /** The day (from 1) of the pregnancy today, for a due date in epoch milliseconds. */
    public static int getPregnancyDays(long dueDateMillis) {
        long startMillis = dueDateMillis - PREGNANCY_DAYS * DAY_MILLIS;
        return (int) ((System.currentTimeMillis() - startMillis) / DAY_MILLIS) + 1;
    }

    /** The first day of the pregnancy with the given due date. */
    public static String getStartTime(String dueDate) {
        return formatDate(new Date(parseDate(dueDate) - PREGNANCY_DAYS * DAY_MILLIS));
    }

    /**
     * The name of the same-age circle of a month ("2016-03" or "2016-03-15"): "2016年3月预产期"
     * for a month to come, "2016年3月生日" for one gone by; null when the text is no month.
     */
    public static String getCircleName(String month) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar thisMonth = Calendar.getInstance();
            thisMonth.set(Calendar.DAY_OF_MONTH, 1);
            String kind = calendar.after(thisMonth) ? "预产期" : "生日";
            return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + kind;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The 280 days of a pregnancy that starts on startTime ("yyyy-MM-dd"), each with its date as "M月d日". */
    public static List<WeekItemBean> getDayItems(String startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseDate(startTime));
        List<WeekItemBean> items = new ArrayList<WeekItemBean>(PREGNANCY_DAYS);
        SimpleDateFormat format = new SimpleDateFormat("M月d日", Locale.CHINA);
        for (int day = 1; day <= PREGNANCY_DAYS; day++) {
            items.add(new WeekItemBean(day, format.format(calendar.getTime())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }
}
