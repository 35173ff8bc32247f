package com.valsaro.minebex.member.realnameauth.event;

/**
 * 支付结果轮询不到成功的情况下，发出一个事件，由当前 Activity 接收处理 ，跳转回失败的页面
 */
public final class RealNameAuthEvent {
    /**
     * Carries no data. The event type alone tells the subscribed activity to show the failed step.
     */
    public RealNameAuthEvent() {
    }
}
