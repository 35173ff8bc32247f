/*
 * Sends the play/pause action to EduPlayService for every broadcast it receives, without checking
 * the intent's action, so only its registration decides what triggers it.
 */
package com.obterel.education.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obterel.education.audio.service.EduPlayService;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EduPlayService.sendAction(context, EduPlayService.ACTION_MEDIA_PLAY_PAUSE);
    }
}
