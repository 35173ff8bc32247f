/*
 * Turns media button broadcasts, such as those from a headset, into playback commands by passing
 * an action constant to EduPlayService.sendAction. It drops broadcasts that carry no key event,
 * and it drops key-down events, so each press sends one command. Key codes not listed in the
 * switch are ignored.
 */
package com.obterel.education.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.obterel.education.audio.service.EduPlayService;

public class EduRemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return;
        }

        // react only once per press, on key release
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        // Play, play/pause and the headset hook share one case, and all of them send the
        // play/pause action.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                EduPlayService.sendAction(context,EduPlayService.ACTION_MEDIA_PLAY_PAUSE);
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                EduPlayService.sendAction(context,EduPlayService.ACTION_MEDIA_NEXT);
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                EduPlayService.sendAction(context,EduPlayService.ACTION_MEDIA_PREVIOUS);
                break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                EduPlayService.sendAction(context,EduPlayService.ACTION_MEDIA_PLAY_PAUSE);
                break;

            case KeyEvent.KEYCODE_MEDIA_CLOSE:
                // The close key sends the stop action rather than the play/pause action.
                EduPlayService.sendAction(context,EduPlayService.ACTION_MEDIA_STOP);
                break;
        }

    }
}
