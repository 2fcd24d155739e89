package cn.albevex.fragment;

import cn.albevex.util.ApiUrls;

/**
 * The posts the user replied to. The second tab of My posts.
 */
public class MyReplyFragment extends MyPostsFragment {

    @Override
    String url() {
        return ApiUrls.REPLIED_POSTS;
    }
}
