/*
 * Buffering listener that mirrors buffering on the controller's shared mediaController: the
 * loading indicator is shown when buffering starts and hidden when it ends.
 */
package com.valsaro.minebex.martshow.newbrand.widget;

import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;

public final class HotZoneVideoController$2 implements OnBufferingStatusListener {

    private HotZoneVideoController controller;

    public HotZoneVideoController$2(HotZoneVideoController controller) {
        this.controller = controller;
    }


    @Override
    public final void onBufferingStart() {
        controller.mediaController.showLoading(true);
    }

    @Override
    public final void onBufferingEnd() {
        controller.mediaController.showLoading(false);
    }

}
