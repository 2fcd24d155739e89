/*
 * Posts the updated subscription list for ReadSubscriptionActivity. On finish it closes the
 * progress dialog. On success it shows any server message, sets ReadFragment.subscribeType to 200,
 * returns RESULT_OK to the caller and finishes the activity.
 */
package cn.albevex.read;

import android.app.Activity;
import android.text.TextUtils;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ToastUtil;

/**
 * 更新关注列表
 *
 */
class SubscribeRequest extends ResponseRequest<MMResponse> {

    final ReadSubscriptionActivity activity;

    SubscribeRequest(ReadSubscriptionActivity activity, String url, Class clazz) {
        super(url, clazz);

        this.activity = activity;
    }

    @Override
    protected void onFinish() {
        super.onFinish();

        activity.progressDialog.dismiss();
    }

    @Override
    protected void onSuccess(MMResponse response) {
        super.onSuccess(response);

        //显示提示消息
        if (response.errmsg != null && !TextUtils.isEmpty(response.errmsg.msg)) {
            ToastUtil.show(response.errmsg.msg);
        }

        //标记关注数据已更新
        ReadFragment.subscribeType = 200;
        // setResult must come before finish for the caller to receive RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
