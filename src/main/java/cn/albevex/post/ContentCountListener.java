/*
 * Shows the content length against the limit in the shared counter, capping the shown number at
 * the limit; with a limit of 800 and 812 characters it shows 800/800.
 */
package cn.albevex.post;

import android.widget.EditText;

import cn.albevex.post.view.ContentEditText;

class ContentCountListener implements ContentEditText.TextChangeListener{
    final PostsActivity activity;

    ContentCountListener(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(EditText editText, int len) {
        int c = len > activity.maxContentLength ? activity.maxContentLength : len;
        activity.countView.setText(c + "/" + activity.maxContentLength);
    }
}
