package com.valsaro.android.audio.listener;

/**
 * Told each play event type that AudioService reports.
 */
public interface PlayEventListener {

    void onPlayEvent(int type);
}
