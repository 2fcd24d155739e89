package cn.albevex.httpext.util;

/**
 * Texts of network faults.
 */
public class ErrorMessageUtil {

    /** The fault of a page that failed to load. */
    public static String fromUrl(String url) {
        return "page failed to load: " + UrlSanitizer.sanitize(url);
    }
}
