/*
 * Carries no data, so receiving it is itself the reload signal.
 */
package com.valsaro.minebex.tuan.goodthings.event;

/**
 * 好物"想要"清单删除成功后发出，好物列表收到后重新加载
 */
public final class GoodThingsRefreshEvent {

    public GoodThingsRefreshEvent() {
    }
}
