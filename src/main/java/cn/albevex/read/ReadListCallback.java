/*
 * Delivers list replies for one request direction to ReadFragment. A non-null reply goes to
 * handleListResult together with the direction the request was made for. A null reply, a server
 * error or a network failure only ends the refresh through onLoadComplete, so the pull indicator
 * stops on those paths too.
 */
package cn.albevex.read;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;
import cn.albevex.read.bean.ReadList;

class ReadListCallback extends HttpCallback {

    final ReadFragment fragment;
    /**
     * The direction passed to requestList, "0" for newer and "1" for older, handed back along with
     * the reply.
     */
    final String direction;

    ReadListCallback(ReadFragment fragment, Context context,
                     String direction) {
        super(context);
        this.fragment = fragment;
        this.direction = direction;
    }

    @Override
    protected void onPtSucc(String url, Object result) {
        handleListResponse(url, ((ReadList) result));
    }

    @Override
    protected void onPtError(String url, Result.ErrorMsg error) {
        super.onPtError(url, error);
        fragment.onLoadComplete();
    }

    @Override
    protected void onFail(int code, String msg) {
        super.onFail(code, msg);
        fragment.onLoadComplete();
    }

    protected void handleListResponse(String url, ReadList result) {
        super.onPtSucc(url, result);
        if (result == null) {
            fragment.onLoadComplete();
        } else {
            fragment.handleListResult(result, direction);
        }
    }

}
