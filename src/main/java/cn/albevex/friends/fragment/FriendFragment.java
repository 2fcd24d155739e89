package cn.albevex.friends.fragment;

import cn.albevex.fragment.MamaListFragment;

/**
 * The user's friends: the mamas who follow the user and whom the user follows.
 */
public class FriendFragment extends MamaListFragment {

    @Override
    protected String type() {
        return "friend";
    }
}
