/*
 * Empty final class with no state or behavior of its own.
 */
package com.valsaro.minebex.live.liveshow.event;

public final class Placeholder {
}
