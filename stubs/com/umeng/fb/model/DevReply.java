// Stand-in for the Umeng feedback SDK's DevReply (com.umeng.fb.model): a message the developer
// wrote. The feedback service is not rebuilt, so none ever arrives.
package com.umeng.fb.model;

public class DevReply extends Reply {

    public DevReply(String content, long createdAt) {
        super(content, TYPE_DEV_REPLY, STATUS_SENT, createdAt);
    }
}
