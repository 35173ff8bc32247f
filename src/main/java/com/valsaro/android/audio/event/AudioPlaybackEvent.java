/*
 * Carries no data; the event type alone is the signal.
 */
package com.valsaro.android.audio.event;

public final class AudioPlaybackEvent {

    public AudioPlaybackEvent() {
    }
}
