package com.valsaro.minebex.message.im.event;

/**
 * Posted on the EventBus by NetStateChangeReceiver when the device's network changes, so the
 * message center logs the IM connection in again.
 */
public class NetworkChangedEvent {
}
