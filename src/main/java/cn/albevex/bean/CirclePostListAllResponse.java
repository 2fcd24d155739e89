package cn.albevex.bean;

import cn.albevex.http.response.MMResponse;

/**
 * The answer of a circle's post list.
 */
public class CirclePostListAllResponse extends MMResponse<CirclePostListAllBean> {
}
