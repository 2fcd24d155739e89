package cn.albevex.httpext;

import android.content.Context;

import cn.albevex.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the (sanitized) URLs whose answers could not be read, and reports request failures to the
 * network monitoring service when its switch is on. The switch is remote and stays off here.
 */
public class HttpMonitor {

    private static final List<String> failedUrls = new ArrayList<String>();

    private static boolean reportEnabled;

    public static synchronized void recordFailedUrl(String url) {
        failedUrls.add(url);
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    /** Sends the common list params together with the failed URLs kept so far. */
    public static synchronized void report(Context context, Map params) {
        Logger.d("HttpMonitor", "report " + params + " failed " + failedUrls);
        failedUrls.clear();
    }
}
