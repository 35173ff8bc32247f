package com.valsaro.im.xmppsdk;

/**
 * 通过 EventBus 发出的 IM 事件。type：0 消息表有变化，1 会话表有变化，2 收到 headline（obj 为 Headline），
 * 3 需要重新拉取会话列表，4 未读数有变化。
 */
public class IMEvent {

    private final int type;
    private final Object obj;

    public IMEvent(int type) {
        this(type, null);
    }

    public IMEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }
}
