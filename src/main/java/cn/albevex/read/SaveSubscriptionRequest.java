/*
 * Saves the edited subscription list for ReadEditActivity. On finish it closes the progress
 * dialog. On success it shows any server message, leaves edit mode, copies mineList into
 * originalList as the new saved state and marks the activity changed.
 */
package cn.albevex.read;

import android.text.TextUtils;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ToastUtil;

/**
 * 修改关注专题列表
 *
 */
class SaveSubscriptionRequest extends ResponseRequest<MMResponse> {

    final ReadEditActivity activity;

    SaveSubscriptionRequest(ReadEditActivity activity, String url, Class clazz) {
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

        if (response.errmsg != null && !TextUtils.isEmpty(response.errmsg.msg)) {
            ToastUtil.show(response.errmsg.msg);
        }

        activity.exitEditMode();

        // Clearing before copying keeps originalList equal to mineList instead of doubling it.
        activity.originalList.clear();
        activity.originalList.addAll(activity.mineList);

        if (!activity.changed) {
            activity.changed = true;
        }
    }
}
