/*
 * Carries a playback state from PlayService over EventBus: type holds a PlaybackState constant,
 * and value holds the position in milliseconds for progress updates and is zero otherwise.
 */
package com.valsaro.android.audio.service;

public final class PlaybackEvent {

    public static class PlaybackState {
        public static final int STARTED = 5;
        public static final int PAUSE = 4;
        public static final int BUFFERING = 3;
        public static final int COMPLETE = 2;

    }

    public int value;
    public int type;

    public PlaybackEvent(int mInstancetype) {
        super();
        type = mInstancetype;
    }


    public PlaybackEvent(int mInstancetype, int value) {
        super();
        this.value = value;
        type = mInstancetype;
    }
}
