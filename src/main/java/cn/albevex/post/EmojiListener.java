package cn.albevex.post;

import android.view.View;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

/**
 * Routes emoji panel clicks to whichever content editor has focus. Inserting an emoji respects the
 * content length limit, and backspace deletes in that same editor.
 */
class EmojiListener implements FaceRelativeLayout.OnEmojiconClickedListener {
    final PostsActivity activity;

    EmojiListener(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onEmojiconClicked(Emojicon e) {
        // The focused editor is looked up on every click, so emojis follow focus changes.
        activity.emojiLayout.input(activity.contentLayout.getFocusEditText(), e, activity.maxContentLength);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        activity.emojiLayout.backspace(activity.contentLayout.getFocusEditText());
    }
}
