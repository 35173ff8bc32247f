/*
 * Releases a MediaPlayer when its playback completes, so each finished player gives up its
 * resources.
 */
package com.valsaro.minebex.pdtdetail;

import android.media.MediaPlayer;

final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private MediaPlayerHelper helper;

    MediaPlayerCompletionListener(MediaPlayerHelper m) {
        this.helper = m;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // A null player is skipped, so release is called only on a real instance.
        if(player != null) {
            player.release();
        }

    }
}
