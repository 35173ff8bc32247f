/*
 * Has no fields; posting an instance is the whole message.
 */
package com.valsaro.android.audio.event;

public final class AudioStopEvent {
}
