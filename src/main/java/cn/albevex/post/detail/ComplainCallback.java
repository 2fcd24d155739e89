/*
 * Handles the server's answer to a complaint: it dismisses the loading dialog when the network
 * call completes and shows the response's msg field as a toast.
 */
package cn.albevex.post.detail;

import android.content.Context;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.http.HttpCallback;
import cn.albevex.util.JsonParser;

/**
 * 投诉的结果：关掉"请求中"，显示服务器的话
 */
class ComplainCallback extends HttpCallback<String> {
    final DetailActivity activity;
    final LoadingDialog loadDialog;

    ComplainCallback(DetailActivity activity, Context context, LoadingDialog loadDialog) {
        super(context);
        this.activity = activity;
        this.loadDialog = loadDialog;
    }

    @Override
    public void onNetworkComplete() {
        loadDialog.dismiss();
    }

    @Override
    protected void onPtSucc(String url, String body) {
        String msg = JsonParser.getString(body, "msg");
        // A missing or empty msg shows no toast at all, so the user only sees the dialog close.
        if (msg != null && msg.length() > 0) {
            activity.toast(msg);
        }
    }
}
