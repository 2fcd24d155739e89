/*
 * Requests an upload token from the server, optionally behind a loading dialog, and hands it to
 * the callback. The uid and the type go into the URL's query string through UrlBuilder, and the
 * reply is parsed as QiNiuToken. A missing or empty token shows a network-error toast instead, so
 * the callback only ever receives a non-empty token.
 */
package cn.albevex.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.friends.bean.QiNiuToken;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;

/**
 * Asks the server for an upload token of the image store (QINIU_TOKEN): type "post", or "city"
 * for the same-city store. The token goes to the callback; a failure is shown by the request.
 */
public class CityUploader {

    /** Given the upload token. */
    public interface UploadCallback {
        void onUploadResult(String result);
    }

    private final Activity activity;
    private final UploadCallback callback;

    public CityUploader(Activity activity, UploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestToken(boolean showLoading, boolean cityUpload) {
        // A dialog is created only when showLoading is set. It is final so the anonymous callback
        // can close it, and the null check covers the case without one.
        final LoadingDialog loadingDialog = showLoading ? new LoadingDialog(activity) : null;
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage("正在准备上传...");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", UserManager.getInstance(activity).getUid());
        params.put("type", cityUpload ? "city" : "post");
        PtJsonRequest<QiNiuToken> request = new PtJsonRequest<QiNiuToken>(
                UrlBuilder.buildUrl(ApiUrls.QINIU_TOKEN, params), QiNiuToken.class,
                new HttpCallback<QiNiuToken>(activity) {
                    @Override
                    public void onNetworkComplete() {
                        // The isShowing check skips a dialog that has already been closed.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onPtSucc(String url, QiNiuToken data) {
                        // Both a null body and an empty token take the toast branch.
                        if (data != null && !StringUtil.isEmpty(data.getToken())) {
                            callback.onUploadResult(data.getToken());
                        } else {
                            ToastUtil.show(activity, "网络错误，请稍后再试");
                        }
                    }
                });
        VolleyManager.getInstanceWithContext(activity).addRequest(request);
    }
}
