/*
 * Plays the bundled raw sound once through the application context, and releases the player from
 * its completion listener, so each call builds and frees its own MediaPlayer.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.content.res.Resources;
import android.media.MediaPlayer;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;

public class MinebexSoundPlayer {
    public void playSound() {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = MediaPlayer.create(AppHelper.getApplication().getApplicationContext(), R.raw.minebex_sound);
        } catch (Resources.NotFoundException e) {
        }
        // create returns null when the player can't be prepared, and a missing resource is caught
        // above, so in either case nothing plays.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != null) mediaPlayer.release();
                }
            });
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
            }
        }
    }
}
