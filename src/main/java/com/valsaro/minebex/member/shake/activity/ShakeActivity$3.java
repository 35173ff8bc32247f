/*
 * Completion listener that releases a MediaPlayer once its sound has finished, so each shake's
 * player frees its resources after playing.
 */
package com.valsaro.minebex.member.shake.activity;

import android.media.MediaPlayer;

final class ShakeActivity$3 implements MediaPlayer.OnCompletionListener {
    private ShakeActivity activity;

    ShakeActivity$3(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
