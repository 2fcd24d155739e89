/*
 * Sends the add-to-favorites call for ReadDetailActivity and reports the outcome. When the request
 * finishes it closes the activity's loading dialog. A success, or an error with errno -3, flips
 * the collect icon and shows the success toast. Any other error, including a null ErrorMsg, shows
 * the failure toast.
 */
package cn.albevex.read;

import cn.albevex.activity.R;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ToastUtil;

/**
 * 添加收藏
 *
 */
class AddCollectionRequest extends ResponseRequest<MMResponse> {
    final ReadDetailActivity activity;

    AddCollectionRequest(ReadDetailActivity activity, String url, Class clazz) {
        super(url, clazz);

        this.activity = activity;
    }

    @Override
    protected void onFinish() {
        super.onFinish();

        // The activity must have created loadingDialog before this request was queued, since it is
        // dismissed without a null check.
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onSuccess(MMResponse response) {
        super.onSuccess(response);

        activity.toggleCollectIcon();
        ToastUtil.show(activity.getString(R.string.read_collection_add_success));
    }

    @Override
    protected void onError(ErrorMsg error, MMResponse response) {
        // errno -3 is treated as a successful add
        if (error != null && error.errno == -3) {
            activity.toggleCollectIcon();
            ToastUtil.show(activity.getString(R.string.read_collection_add_success));
        } else {
            ToastUtil.show(activity.getString(R.string.read_collection_add_fail));
        }
    }
}
