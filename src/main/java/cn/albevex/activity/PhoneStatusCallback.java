package cn.albevex.activity;

import android.content.Context;

import cn.albevex.bean.UserPhoneStatusBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.util.ApiUrls;

/**
 * Shows on EditUserinfo's phone row whether a phone is bound, and picks the page the row opens:
 * the binding page, or the page of the bound phone.
 */
class PhoneStatusCallback extends HttpCallback<UserPhoneStatusBean> {
    final EditUserinfo owner;

    PhoneStatusCallback(EditUserinfo owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, UserPhoneStatusBean status) {
        if (status == null) {
            return;
        }
        if (status.getBind() == 0) {
            owner.phoneText.setText("未绑定");
            owner.bindUrl = ApiUrls.BIND_PHONE_URL;
        } else {
            owner.phoneText.setText("已绑定");
            owner.bindUrl = ApiUrls.PHONE_BOUND_URL;
        }
    }
}
