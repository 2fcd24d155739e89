package cn.albevex.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks and small text helpers shared by the screens.
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** True for a list with at least one element; null is empty. */
    public static boolean isNotEmpty(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    /** text, or other when text is empty. */
    public static String fallback(String text, String other) {
        return isEmpty(text) ? other : text;
    }

    /** A mainland mobile number: 11 digits starting with 1. A wrong one is told to the user. */
    public static boolean checkPhone(Context context, String phone) {
        if (phone != null && PHONE.matcher(phone.trim()).matches()) {
            return true;
        }
        ToastUtil.show(context, "请输入正确的手机号码");
        return false;
    }

    /** The URL if it is a web address, otherwise null. */
    public static String getValidUrl(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return null;
    }

    public static String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /** "k1=v1&k2=v2" with the values URL-encoded, in the map's order. */
    public static String joinParams(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** The URL with the parameters added to its query. */
    public static String appendParams(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + joinParams(params);
    }

    public static String addUrlParam(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + encode(value);
    }

    /** How many pages of pageSize the total fills. */
    public static int pageCount(int total, int pageSize) {
        return Math.max(1, (total + pageSize - 1) / pageSize);
    }

    /** The page (from 1) holding the 1-based position, at most pageCount. */
    public static int pageOfPosition(int position, int pageCount, int pageSize) {
        int page = (Math.max(position, 1) - 1) / pageSize + 1;
        return Math.min(page, Math.max(pageCount, 1));
    }

    /**
     * Shows text with part coloured and scaled, at its first place in text.
     */
    public static void setHighlightText(TextView view, String text, String part, int color, float scale) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            int end = start + part.length();
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(scale), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(builder);
    }

    /**
     * Shows text without the tags, the parts between startTag and endTag scaled and, unless color
     * is -1, coloured.
     */
    public static void setFontTagText(TextView view, String text, int color, String startTag, String endTag, float scale) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text != null) {
            int from = 0;
            int start;
            while ((start = text.indexOf(startTag, from)) >= 0) {
                int end = text.indexOf(endTag, start + startTag.length());
                if (end < 0) {
                    break;
                }
                builder.append(text, from, start);
                int spanStart = builder.length();
                builder.append(text, start + startTag.length(), end);
                if (color != -1) {
                    builder.setSpan(new ForegroundColorSpan(color), spanStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setSpan(new RelativeSizeSpan(scale), spanStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = end + endTag.length();
            }
            builder.append(text, from, text.length());
        }
        view.setText(builder);
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
