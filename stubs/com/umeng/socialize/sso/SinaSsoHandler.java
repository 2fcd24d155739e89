// Stand-in for the Umeng social SDK's SinaSsoHandler (com.umeng.socialize.sso): Sina Weibo's
// single-sign-on handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    /** The request code under which the SDK starts the Weibo client. */
    public static final int SINA_REQUEST_CODE = 5650;

    @Override
    public int getRequstCode() {
        return SINA_REQUEST_CODE;
    }
}
