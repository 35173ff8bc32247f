/*
 * Describes a share outcome posted on the event bus. The code is fixed at construction, and the
 * channel can be attached with the chainable setChannel.
 */
package com.minebex.common.share.model;

import android.text.TextUtils;

public class ShareResultEvent {
    public int code; //0表示成功，1表示取消，2表示失败
    public String extra;
    public String channel; // 表示分享到哪个渠道
    /**
     * No constructor sets this, so it stays false unless assigned directly.
     */
    public boolean silent; // 为true时页面不提示分享结果
    public int platform; // 分享渠道编号
    public ShareResultEvent(int code) {
        this.code = code;
    }

    public ShareResultEvent(int code, String extra) {
        this.code = code;
        this.extra = extra;
    }

    public ShareResultEvent setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public boolean isWeChat() {
        // TextUtils.equals handles null, so an event with no channel returns false.
        return TextUtils.equals(channel, "WeChat");
    }

    public boolean isSilent() {
        return silent;
    }
}
