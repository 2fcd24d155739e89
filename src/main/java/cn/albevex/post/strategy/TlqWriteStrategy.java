package cn.albevex.post.strategy;

import android.widget.CompoundButton;

import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;

/**
 * Writing a new thread in a same-age circle (MODE_WRITE_POSTS_4_TLQ, site "tlq"). Its images go
 * to the image store, and such threads do not ask for help.
 */
public class TlqWriteStrategy extends WritePostsStrategy {

    public TlqWriteStrategy(PostsActivity activity, PostsEntry entry) {
        super(activity, entry);
    }

    @Override
    public boolean isCircle() {
        return true;
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getHelpCheckedListener() {
        return null;
    }

    @Override
    protected String getSite() {
        return "tlq";
    }
}
