package cn.albevex.response;

import cn.albevex.bean.CircleBean;
import cn.albevex.http.response.MMResponse;

/**
 * The answer of joining a circle: the circle.
 */
public class CircleBeanResponse extends MMResponse<CircleBean> {
}
