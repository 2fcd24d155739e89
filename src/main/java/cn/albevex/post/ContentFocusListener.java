/*
 * Refreshes the shared counter when a content editor gains focus, counting only text and not
 * images, for example 35/800.
 */
package cn.albevex.post;

import android.view.View;

class ContentFocusListener implements View.OnFocusChangeListener{
    final PostsActivity activity;

    ContentFocusListener(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {  // 正文获取焦点 更新字数
        if (b) {
            // Going through updateCount also closes an open emoji panel.
            String text = activity.contentLayout.getTextWithoutImage().length() + "/" + activity.maxContentLength;
            activity.updateCount(text);
        }
    }
}
