/*
 * Maps media button and headset key releases to PlayService actions, and has static helpers to
 * register and unregister it at runtime.
 */
package com.valsaro.android.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.valsaro.android.audio.service.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no key event, such as the becoming-noisy broadcast this receiver also
        // listens for, give null here and are ignored.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only key release is handled, so one press and release starts a single action and not
        // two.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            // Key codes not listed here fall through and do nothing.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Separate play, pause and headset hook keys all toggle, the same as the
                // play/pause key.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    PlayService.startPlayService(context, PlayService.ACTION_PLAY_PAUSE);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayService.startPlayService(context, PlayService.ACTION_NEXT);
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayService.startPlayService(context, PlayService.ACTION_PREVIOUS);
                    break;

                case KeyEvent.KEYCODE_MEDIA_CLOSE:
                    PlayService.startPlayService(context, PlayService.ACTION_STOP);
                    break;

            }
        }
    }

    /**
     * 注册
     */
    public static RemoteControlReceiver registerReceiver(Context context) {
        // Returns the new instance; the caller must keep it and pass it to unregisterReceiver,
        // because Android throws IllegalArgumentException when asked to unregister a receiver it
        // does not know.
        RemoteControlReceiver receiver = new RemoteControlReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(receiver, intentFilter);
        return receiver;
    }

    /**
     * 销毁
     */
    public static void unregisterReceiver(Context context, RemoteControlReceiver receiver) {
        // A null context skips the call, so the receiver stays registered with whatever context
        // registered it.
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
