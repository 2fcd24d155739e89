/*
 * Remove-from-favorites call made from the article detail page. When the request finishes it
 * dismisses the activity's loading dialog. A success, or an error whose errno is -3, toggles the
 * collect icon and shows the cancel-success toast. Any other error, including a null ErrorMsg,
 * shows the cancel-failure toast. It mirrors AddCollectionRequest with the opposite strings.
 */
package cn.albevex.read;

import cn.albevex.activity.R;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ToastUtil;

/**
 * 取消收藏
 *
 */
class CancelCollectionRequest extends ResponseRequest<MMResponse> {
    final ReadDetailActivity activity;

    CancelCollectionRequest(ReadDetailActivity activity, String url, Class clazz) {
        super(url, clazz);

        this.activity = activity;
    }

    @Override
    protected void onFinish() {
        super.onFinish();

        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onSuccess(MMResponse response) {
        super.onSuccess(response);

        activity.toggleCollectIcon();
        ToastUtil.show(activity.getString(R.string.read_collection_cancel_success));
    }

    @Override
    protected void onError(ErrorMsg error, MMResponse response) {
        // errno -3 is treated as a successful cancel
        if (error != null && error.errno == -3) {
            activity.toggleCollectIcon();
            ToastUtil.show(activity.getString(R.string.read_collection_cancel_success));
        } else {
            ToastUtil.show(activity.getString(R.string.read_collection_cancel_fail));
        }
    }
}
