package com.valsaro.minebex.live.liveshow.event;

/**
 * Asks the live page to load and show its goods list.
 */
public final class ShowGoodsEvent {
}
