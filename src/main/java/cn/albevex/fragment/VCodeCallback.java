/*
 * Handles the reply to a verification-code request. phone_type 0 toasts the server msg and
 * restarts the resend countdown. phone_type 1 carries SMS details: the fragment keeps the code for
 * onActivityResult and opens the SMS app with the given message and upstream address. The progress
 * dialog is dismissed after the base completion step.
 */
package cn.albevex.fragment;

import android.content.Context;

import cn.albevex.bean.GetVCodeBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.util.JsonParser;
import cn.albevex.util.ToastUtil;

import com.google.gson.Gson;

class VCodeCallback extends HttpCallback {
    final PhoneVerifyFragment owner;

    VCodeCallback(PhoneVerifyFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPtSucc(String url, Object t) {
        handleVCodeSuccess(url, (String) t);
    }

    @Override
    public void onNetworkComplete() {
        super.onNetworkComplete();
        owner.toggleProgress(false, null);
    }

    protected void handleVCodeSuccess(String url, String t) {
        super.onPtSucc(url, t);
        // Parse failures, such as a missing data or sms_info object, are caught and logged,
        // leaving the screen unchanged.
        try {
            String phoneType = JsonParser.getString(t, "phone_type");
            if ("0".equals(phoneType)) {
                String msg = JsonParser.getString(t, "msg");
                ToastUtil.show(owner.getActivity(), msg);
                // Starts a fresh timer while the count continues from the shared countdown field.
                owner.startCountdown();
            } else if ("1".equals(phoneType)){
                Gson gson = new Gson();
                GetVCodeBean bean = gson.fromJson(t, GetVCodeBean.class);
                GetVCodeBean.SmsInfo info = bean.getData().getSms_info();
                owner.smsCode = info.getSms_code();
                owner.sendSmsIntent(info.getPhone_upstream_address(), info.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg errmsg) {
        // Error number -5 restarts the countdown and skips the base error handling; any other
        // error goes to the base handler.
        if (-5 == errmsg.getErrno()) {
            owner.startCountdown();
        } else {
            super.onPtError(url, errmsg);
        }
    }
}
