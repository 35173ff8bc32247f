/* Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves. One reply of a conversation. */
package com.umeng.fb.model;

public class Reply {
    public final String content;

    public Reply(String content) {
        this.content = content;
    }
}
