package cn.albevex.httpext;

import cn.albevex.util.Logger;

/**
 * Records network faults: answers that could not be parsed and pages that failed to load.
 */
public class HttpReporter {

    public static void reportParseError(String url) {
        Logger.error("HttpReporter", "unreadable answer from " + url);
    }

    public static void report(String message) {
        Logger.error("HttpReporter", message);
    }
}
