package cn.albevex.friends.activity;

/**
 * Shows the last comment once the list has laid it out.
 */
class ScrollBottomRunnable implements Runnable {
    final TalkDetailActivity activity;

    ScrollBottomRunnable(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
