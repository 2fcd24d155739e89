/*
 * Builds a parameter map from the current account's uid and hash plus the friend's uid, and sends
 * it through the shared Volley queue to the follow or the unfollow URL. Each of the three callback
 * outcomes ends in exactly one call to the listener. setListener has to be called before any
 * answer arrives, because finish calls the listener directly.
 */
package cn.albevex.task;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows or unfollows a user for the current account, and tells the listener the outcome: the
 * answer's body, or the error text when it failed.
 */
public class TaskRunner {

    public interface TaskResultListener {
        /** errmsg is empty when the task succeeded. */
        void onTaskFinished(String result, String errmsg);
    }

    /** A listener that shows a failure to the user and calls onSuccess otherwise. */
    public static class TaskCallback implements TaskResultListener {

        @Override
        public void onTaskFinished(String result, String errmsg) {
            // Success is signalled by an empty errmsg, which send passes as "" when the request
            // succeeds.
            if (StringUtil.isEmpty(errmsg)) {
                onSuccess();
            } else {
                ToastUtil.show(errmsg);
            }
        }

        /**
         * Empty by default, for subclasses to override; it runs only when errmsg is empty.
         */
        public void onSuccess() {
        }
    }

    private final Context context;
    private TaskResultListener listener;

    public TaskRunner(Context context) {
        this.context = context;
    }

    public void setListener(TaskResultListener listener) {
        this.listener = listener;
    }

    public void follow(String friendUid, String friendName) {
        Map<String, Object> params = accountParams(friendUid);
        // Only follow sends friend_uname; unfollow sends just the three account fields.
        params.put("friend_uname", friendName);
        send(ApiUrls.FOLLOW_USER, params);
    }

    public void unfollow(String friendUid) {
        send(ApiUrls.UNFOLLOW_USER, accountParams(friendUid));
    }

    private Map<String, Object> accountParams(String friendUid) {
        UserManager user = UserManager.getInstance(context);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", user.getUid());
        params.put("hash", user.getHash());
        params.put("friend_uid", friendUid);
        return params;
    }

    private void send(String url, Map<String, Object> params) {
        PtJsonRequest<String> request = new PtJsonRequest<String>(true, url, String.class, new HttpCallback<String>(context) {
            @Override
            protected void onPtSucc(String url, String data) {
                finish(data, "");
            }

            @Override
            protected void onPtError(String url, Result.ErrorMsg errorMsg) {
                // The server's message wins; a null ErrorMsg or an empty message falls back to a
                // fixed failure text.
                finish(null, errorMsg != null && !StringUtil.isEmpty(errorMsg.getMsg()) ? errorMsg.getMsg() : "操作失败");
            }

            @Override
            protected void onFail(int code, String msg) {
                // Code and msg are ignored, so every transport failure reports the same network
                // text and the listener cannot tell the causes apart.
                finish(null, "网络不给力，请稍后再试");
            }
        });
        // The parameters are attached to the request rather than built into the URL.
        request.setParams(params);
        VolleyManager.getInstance().addRequest(request);
    }

    private void finish(String result, String errmsg) {
        listener.onTaskFinished(result, errmsg);
    }
}
