package com.valsaro.minebex.martshow.model;

/**
 * Carries no data: posting it is the whole message.
 */
public final class ShowBackTopEvent {
}
