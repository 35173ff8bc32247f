package com.valsaro.minebex.live.liveshow.event;

/**
 * Posted when the SKU picker of a live good is ready or the good was added to the cart.
 */
public final class SkuFinishedEvent {
}
