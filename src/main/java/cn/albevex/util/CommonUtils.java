package cn.albevex.util;

/**
 * Cleans what the user typed before it is sent.
 */
public class CommonUtils {

    /** The message without leading and trailing blanks and without blank lines. */
    public static String formatMessage(String message) {
        return message.trim().replaceAll("\\n\\s*\\n", "\n");
    }

    /** The name without blanks anywhere. */
    public static String formatUserName(String name) {
        return name.replaceAll("\\s", "");
    }
}
