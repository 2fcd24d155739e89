/*
 * Auth listener for Login; start, error and cancel events are ignored.
 */
package cn.albevex.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final Login login;

    ShareAuthListener(Login login) {
        this.login = login;
    }

    public void onStart(SHARE_MEDIA platform) {
    }

    public void onError(SocializeException e, SHARE_MEDIA platform) {
    }

    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        // A completed auth is acted on only when the bundle is non-null and activityAlive is set.
        // It then shows the logging-in dialog and passes the bundle to handleOauthBundle.
        if (bundle != null && this.login.activityAlive) {
            this.login.loadingDialog.show();
            this.login.loadingDialog.setMessage(R.string.logining);
            this.login.handleOauthBundle(bundle);
        }
    }

    public void onCancel(SHARE_MEDIA platform) {
    }
}
