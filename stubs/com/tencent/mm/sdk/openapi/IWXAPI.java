// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the app's link to the WeChat
// client, which is not present here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Registers the app id with WeChat; true when registered. */
    boolean registerApp(String appId);
}
