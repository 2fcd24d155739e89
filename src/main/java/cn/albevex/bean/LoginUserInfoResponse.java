package cn.albevex.bean;

import cn.albevex.http.response.MMResponse;

/**
 * Reply of the logins (password, QQ, Sina, WeChat): data is the account, credit the points a
 * first login of the day earned ("0" when none).
 */
public class LoginUserInfoResponse extends MMResponse<LoginUserInfoBean> {

    public String credit;
}
