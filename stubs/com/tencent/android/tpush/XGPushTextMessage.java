/* Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves. A pass-through text message. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [content=" + content + "]";
    }
}
