/* Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves. A reply from the developer; with no server, none ever arrives. */
package com.umeng.fb.model;

public class DevReply extends Reply {
    public DevReply(String content) {
        super(content);
    }
}
