package cn.albevex.activity;

import android.content.Context;

import cn.albevex.http.HttpCallback;

/**
 * Answer to one of EditUserinfo's updates; postType tells onSaveResult which fields to store.
 */
class UpdateCallback extends HttpCallback<String> {
    final EditUserinfo owner;
    private final int postType;

    UpdateCallback(EditUserinfo owner, Context context, int postType) {
        super(context);
        this.owner = owner;
        this.postType = postType;
    }

    @Override
    protected void onPtSucc(String url, String json) {
        owner.onSaveResult(json, postType);
    }

    @Override
    public void onNetworkComplete() {
        owner.loadDialog.dismiss();
    }
}
