package com.valsaro.minebex.tuan.event;

/**
 * 限量秒杀页切换到超值量贩 tab 的事件（没有超值量贩 tab 时回到第一个 tab）
 */
public final class TuanEvent {

    public TuanEvent() {
    }
}
