/*
 * Runnable that PostsActivity.showKeyboardDelayed posts with a 500 ms delay.
 */
package cn.albevex.post;

import cn.albevex.util.KeyboardUtil;

class DelayedKeyboardShower implements Runnable {  // 延迟弹出标题输入框的键盘

    final PostsActivity activity;

    DelayedKeyboardShower(PostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtil.showKeyboard(activity.activity, activity.titleEdit);
    }
}
