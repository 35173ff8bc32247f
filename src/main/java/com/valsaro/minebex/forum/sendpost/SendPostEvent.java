/*
 * Carries a post's publish state through EventBus: type 1 while sending, 2 on success with the new
 * post id in the payload, and 3 on failure, where message holds the server text or null.
 */
package com.valsaro.minebex.forum.sendpost;

/**
 * 发布状态
 */
public class SendPostEvent {

    private int type;

    private String message;

    private String payload;

    public SendPostEvent(int type) {
        this.type = type;
    }

    public SendPostEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public static SendPostEvent createWithMessage(String msg){
        return new SendPostEvent(3, msg);
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    /**
     * 获取额外的data
     */
    public String getPayload() {
        return payload;
    }

    /**
     * 设置额外的data
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }
}
