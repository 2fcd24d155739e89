/*
 * Scrolls the category list after a tap so that the tapped entry ends up near the middle of the
 * visible rows.
 */
package cn.albevex.activity;

class CategoryCenterRunnable implements Runnable {
    final CircleCategoryItemClickListener parent; final int position;

    CategoryCenterRunnable(CircleCategoryItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run()
    {
        // The visible span is added to the tapped position; e.g. first visible 3, last 9 gives 6,
        // so tapping 10 scrolls toward 13.
        int length = parent.activity.sortList.getLastVisiblePosition() - parent.activity.sortList.getFirstVisiblePosition();
        parent.activity.sortList.smoothScrollToPosition(length / 2 + position);
    }
}
