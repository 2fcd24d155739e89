package cn.albevex.bean;

import cn.albevex.http.response.MMResponse;

/**
 * Reply of USER_INDEX_URL: data is the user's card.
 */
public class UserIndexInfoResponse extends MMResponse<UserIndexInfoBean> {
}
