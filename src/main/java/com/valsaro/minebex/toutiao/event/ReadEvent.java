/*
 * Carries no fields; only its type can carry meaning to a receiver.
 */
package com.valsaro.minebex.toutiao.event;

public class ReadEvent {
}
