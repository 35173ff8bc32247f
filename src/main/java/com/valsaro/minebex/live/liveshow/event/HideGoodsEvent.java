package com.valsaro.minebex.live.liveshow.event;

/**
 * Asks the live page to hide its goods list (posted by the list's close button).
 */
public final class HideGoodsEvent {
}
