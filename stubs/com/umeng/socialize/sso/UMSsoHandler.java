// Stand-in for the Umeng social SDK's UMSsoHandler (com.umeng.socialize.sso): a platform's
// single-sign-on handler, found again by its request code when the platform's answer comes back
// through onActivityResult.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract int getRequstCode();

    /**
     * The real SDK reads the platform client's answer here. The stand-in answers in doOauthVerify
     * itself, so nothing comes back through onActivityResult to read.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
