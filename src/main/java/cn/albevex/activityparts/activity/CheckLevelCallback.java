package cn.albevex.activityparts.activity;

import android.content.Context;

import cn.albevex.activityparts.bean.CheckLevel;
import cn.albevex.http.HttpCallback;

/**
 * The answer to "may this user post an activity", for the activity list or for My activities:
 * a yes opens the post screen there. The loading dialog closes either way.
 */
class CheckLevelCallback extends HttpCallback<CheckLevel> {
    final ActivityLists activityLists;
    final MyActivity myActivity;

    CheckLevelCallback(ActivityLists activity, Context context) {
        super(context);
        this.activityLists = activity;
        this.myActivity = null;
    }

    CheckLevelCallback(MyActivity activity, Context context) {
        super(context);
        this.activityLists = null;
        this.myActivity = activity;
    }

    @Override
    public void onNetworkComplete() {
        super.onNetworkComplete();
        if (activityLists != null) {
            activityLists.loadingDialog.dismiss();
        } else {
            myActivity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPtSucc(String url, CheckLevel data) {
        super.onPtSucc(url, data);
        if (activityLists != null) {
            if (data != null) {
                activityLists.onPostPermissionLoaded(data);
            }
        } else {
            myActivity.startPostActivity(data);
        }
    }
}
