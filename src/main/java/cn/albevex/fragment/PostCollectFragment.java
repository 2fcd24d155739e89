package cn.albevex.fragment;

import cn.albevex.util.ApiUrls;

/**
 * The posts the user collected. The first tab of My collections.
 */
public class PostCollectFragment extends MyPostsFragment {

    @Override
    String url() {
        return ApiUrls.COLLECTED_POSTS;
    }
}
