/*
 * Shows the title length against its limit in the shared counter, such as 12/40 for twelve
 * characters.
 */
package cn.albevex.post;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener {
    final PostsActivity activity;

    TitleFocusListener(PostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {  // 标题获取焦点 更新字数信息
        if (b) {
            // Routing through updateCount also closes an open emoji panel.
            String text = activity.titleEdit.getText().toString().length() + "/" + activity.maxTitleLength;
            activity.updateCount(text);
        }
    }
}
