/*
 * Declares an empty class with no fields, methods or state.
 */
package com.valsaro.minebex.live.liveshow.data;

public class LiveBuyHelper {
}
