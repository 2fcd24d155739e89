package cn.albevex.post;

import cn.albevex.http.VolleyManager;

/**
 * Starts the editor once its views are set up, and stops its requests when it closes. A new
 * thread whose board is still to be picked opens the board selector (not again after the screen
 * was recreated); otherwise the keyboard opens on the title. The vote button turns on once the
 * board is known.
 */
class PostsPresenter {
    private final PostsActivity activity;

    PostsPresenter(PostsActivity activity) {
        this.activity = activity;
    }

    void start() {
        activity.setAdjustResize();
        PostStrategy strategy = activity.strategy;
        if (strategy.isReply()) {
            return;
        }
        if (strategy.isVoteEnabled()) {
            activity.enableVoteButton();
        } else if (strategy.hasForumChoices() && !activity.isRecycled()) {
            activity.selectForum();
            return;
        }
        activity.showKeyboardDelayed();
    }

    void stop() {
        VolleyManager.getInstanceWithContext(activity).cancelRequests(activity);
    }
}
