// Stand-in for the Umeng social SDK's SocializeConfig (com.umeng.socialize.bean): holds the SSO
// handlers set on a social service.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    /** Sets the handler of its platform, replacing one set before for the same request code. */
    public void setSsoHandler(UMSsoHandler handler) {
        for (int i = ssoHandlers.size() - 1; i >= 0; i--) {
            if (ssoHandlers.get(i).getRequstCode() == handler.getRequstCode()) {
                ssoHandlers.remove(i);
            }
        }
        ssoHandlers.add(handler);
    }

    /** The handler whose request code is requestCode, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getRequstCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
