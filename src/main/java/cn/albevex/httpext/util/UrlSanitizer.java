package cn.albevex.httpext.util;

import android.net.Uri;

import java.util.HashMap;

/**
 * URLs as they may be recorded (without their query, which carries uid, hash and token), and
 * links opened in a web page.
 */
public class UrlSanitizer {

    public static String sanitize(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /** The host of the url ("" when it has none). */
    public static String getDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * A link followed inside a page: a link on the page's own domain is sent with that page as
     * its referer.
     */
    public static String processUrl(String url, HashMap<String, String> headers, String domain) {
        if (!domain.isEmpty() && domain.equals(getDomain(url))) {
            headers.put("Referer", "http://" + domain + "/");
        }
        return url;
    }
}
