package cn.albevex.util;

/**
 * The screen size a paging screen measures its swipes against: a swipe must cross a quarter of
 * the width and stay within an eighth of the height.
 */
public class DisplayUtil {

    private static int screenWidth;
    private static int screenHeight;

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getFlingMinDistance() {
        return screenWidth / 4;
    }

    public static int getFlingMaxOffsetY() {
        return screenHeight / 8;
    }
}
