package cn.albevex.post.strategy;

import android.widget.CompoundButton;

import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;

/**
 * Writing a new thread from a tab of the hot city page (MODE_WRITE_POSTS_4_HOT_CITY_OTHER_TAB):
 * the tab's board is fixed, and such threads do not ask for help.
 */
public class HotCityStrategy extends WritePostsStrategy {

    public HotCityStrategy(PostsActivity activity, PostsEntry entry) {
        super(activity, entry);
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getHelpCheckedListener() {
        return null;
    }
}
