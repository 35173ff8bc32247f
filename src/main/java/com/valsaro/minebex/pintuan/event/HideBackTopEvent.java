package com.valsaro.minebex.pintuan.event;

/**
 * Carries no data: posting it is the whole message.
 */
public final class HideBackTopEvent {
}
