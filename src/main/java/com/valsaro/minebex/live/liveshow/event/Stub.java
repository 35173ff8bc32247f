package com.valsaro.minebex.live.liveshow.event;

/**
 * stub event
 */
public final class Stub {
}
