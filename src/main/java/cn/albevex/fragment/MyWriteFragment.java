package cn.albevex.fragment;

import android.os.Bundle;

import cn.albevex.activity.MyTopicActivity;
import cn.albevex.util.ApiUrls;

/**
 * The posts the user wrote. The first tab of My posts, which reloads it when a post it opened
 * comes back changed (request 100).
 */
public class MyWriteFragment extends MyPostsFragment implements MyTopicActivity.Refreshable {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MyTopicActivity) getActivity()).setCallback(this);
    }

    @Override
    String url() {
        return ApiUrls.PUBLISHED_POSTS;
    }

    @Override
    public void refresh() {
        reload();
    }
}
