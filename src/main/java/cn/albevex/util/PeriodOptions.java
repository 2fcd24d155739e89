package cn.albevex.util;

/**
 * The lengths a period and a cycle may be given, in days.
 */
public class PeriodOptions {

    /** 2 to 15 days; the usual 5 is at index 3. */
    public static final String[] PERIOD_DAYS = range(2, 15);

    /** 14 to 60 days; the usual 28 is at index 14. */
    public static final String[] CYCLE_DAYS = range(14, 60);

    private static String[] range(int from, int to) {
        String[] days = new String[to - from + 1];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf(from + i);
        }
        return days;
    }
}
