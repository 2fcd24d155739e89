package cn.albevex.util.photo.two;

/**
 * The picker's shared counters: how many images may be chosen, and how many are chosen in the
 * current bucket.
 */
public class PhotoConfig {
	public static int maxCount = 9;
	public static int selectedCount = 0;

	/**
	 * Sets the limit for the next picker and clears the count.
	 */
	public static void setMaxPhoto(int max) {
		maxCount = max;
		selectedCount = 0;
	}
}
