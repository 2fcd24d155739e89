package cn.albevex.bean;

import cn.albevex.http.response.MMResponse;

/**
 * The answer of a circle's posts written in the user's city.
 */
public class SameCityPostsResponse extends MMResponse<CirclePostListAllBean> {
}
