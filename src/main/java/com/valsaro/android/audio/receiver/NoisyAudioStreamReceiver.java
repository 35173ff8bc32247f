/*
 * Turns every broadcast it gets into an ACTION_PLAY_PAUSE request to PlayService, without reading
 * the intent.
 */
package com.valsaro.android.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.audio.service.PlayService;

/**
 * The broadcast receiver when have `ACTION_AUDIO_BECOMING_NOISY` broadcast
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PlayService.startPlayService(context, PlayService.ACTION_PLAY_PAUSE);
    }
}
