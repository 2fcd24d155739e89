/*
 * Remove-from-favorites request issued from the favorites list. When it finishes it closes the
 * fragment's loading dialog. It hands the result back to the fragment, calling onCancelSuccess on
 * success or when errno is -3, and onCancelFail otherwise, including when ErrorMsg is null.
 */
package cn.albevex.read;

import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.response.MMResponse;

class CancelCollectRequest extends ResponseRequest<MMResponse> {
    final ReadCollectionFragment fragment;

    CancelCollectRequest(ReadCollectionFragment fragment, String url, Class clazz) {
        super(url, clazz);

        this.fragment = fragment;
    }

    @Override
    protected void onFinish() {
        super.onFinish();

        fragment.loadingDialog.dismiss();
    }

    @Override
    protected void onSuccess(MMResponse response) {
        super.onSuccess(response);

        fragment.onCancelSuccess();
    }

    @Override
    protected void onError(ErrorMsg error, MMResponse response) {
        // errno -3 is treated as a successful cancel
        if (error != null && error.errno == -3) {
            fragment.onCancelSuccess();
        } else {
            fragment.onCancelFail();
        }
    }
}
