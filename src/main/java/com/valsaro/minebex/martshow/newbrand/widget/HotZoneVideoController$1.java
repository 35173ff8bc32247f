/*
 * Prepared listener for the hot-zone player: once the media is prepared it hides the loading
 * indicator on the controller's shared mediaController.
 */
package com.valsaro.minebex.martshow.newbrand.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class HotZoneVideoController$1 implements IMediaPlayer.OnPreparedListener {

    private HotZoneVideoController controller;

    public HotZoneVideoController$1(HotZoneVideoController controller) {
        this.controller = controller;
    }


    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        controller.mediaController.showLoading(false);
    }
}
