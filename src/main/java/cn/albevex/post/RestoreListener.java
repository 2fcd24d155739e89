/*
 * After ContentLayout finishes restoring a draft's content and votes, puts the draft title back
 * into the title box, focuses it and moves the cursor to the end.
 */
package cn.albevex.post;

import android.view.View;

import cn.albevex.post.view.ContentLayout;
import cn.albevex.util.Logger;

class RestoreListener implements ContentLayout.RestoreFinishListener{
    final PostsActivity activity;

    RestoreListener(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRestoreFinish() {
        // The title box is visible only for new posts, so replies restore content alone.
        if(activity.titleEdit.getVisibility() == View.VISIBLE){
            Logger.d("PostsTag", "onRestoreFinish: ");
            activity.titleEdit.requestFocus();
            // draft is non-null here, because PostsActivity registers this listener only when a
            // draft was found.
            activity.titleEdit.setText(activity.draft.getTitle());
            activity.titleEdit.setSelection(activity.titleEdit.getText().length());
        }
    }
}
