/*
 * Tells whether a list has scrolled past its first screen, and hides the keyboard while the list
 * is dragged; nothing is kept between calls.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 列表滚动的辅助：是否已滚过第一屏，手指拖动时收起键盘
 */
public class ListScrollUtil {

    /**
     * @param firstVisibleItem 第一个可见项的位置
     * @return 第一个可见项已在第一屏（当前可见的项数）之后
     */
    public static boolean isScrolledPast(AbsListView listView, int firstVisibleItem) {
        // With 10 rows on screen, a first visible item of 10 or more counts as past; an empty list
        // never does.
        return listView.getChildCount() > 0 && firstVisibleItem >= listView.getChildCount();
    }

    public static void onTouchScroll(AbsListView listView) {
        InputMethodManager imm = (InputMethodManager) listView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
        }
    }
}
