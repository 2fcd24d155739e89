package cn.albevex.post;

import android.view.View;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

/**
 * Both callbacks act on the content layout's focused edit text; the first also passes
 * maxContentLength.
 */
class EmojiListener implements FaceRelativeLayout.a_2 {
    final PostsActivity activity;

    EmojiListener(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(Emojicon e) {
        activity.emojiLayout.a(activity.contentLayout.getFocusEditText(), e, activity.maxContentLength);
    }

    @Override
    public void a(View view) {
        activity.emojiLayout.a(activity.contentLayout.getFocusEditText());
    }
}
