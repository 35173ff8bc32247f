/*
 * Callback through which one LiveMessage at a time is delivered to a receiver.
 */
package com.valsaro.minebex.live.liveshow;

import com.valsaro.minebex.live.liveshow.model.LiveMessage;

public interface LiveMessageListener {
    
    void onMessage(LiveMessage message);
}
