/*
 * Stand-in for the request-signing part of the app's security SDK (cn.albevex.android.sdk.security,
 * a native library in the real app). The real algorithm is not known; this one is a plain digest:
 * MD5 over the parameters sorted by key ("k=v" joined with "&"), the key type and the mode. The
 * backend stand-in does not check it.
 */
package cn.albevex.android.sdk.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Encrypt2 {

    /** The token of the params for the key type (0 or 1) and the mode. */
    public static String genToken(Map<String, ?> params, int type, int mode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return genToken(sb.toString(), type, mode);
    }

    /** The token of text that already joins the params. */
    public static String genToken(String data, int type, int mode) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((data + "|" + type + "|" + mode).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
