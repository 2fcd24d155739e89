/*
 * Scrolls the category list when the tapped entry lies above the previous one, targeting the row
 * just before it.
 */
package cn.albevex.activity;

class CategoryScrollRunnable implements Runnable {
    final CircleCategoryItemClickListener parent; final int position;

    CategoryScrollRunnable(CircleCategoryItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run()
    {
        parent.activity.sortList.smoothScrollToPosition(position - 1);
    }
}
