package cn.albevex.bean;

import cn.albevex.http.response.MMResponse;

import java.util.List;

/**
 * A page of a same-age circle's posts, with the circle's stats: whether the user is a member
 * (ismygroup "1"), members, posts today, its icon and its red people's avatars (hrico).
 */
public class PostsListResponse extends MMResponse<List<PostsListBean>> {

    public String ismygroup;
    public String members;
    public String todayposts;
    public String icon;
    public List<HRIcoBean> hrico;
}
