package com.valsaro.minebex.life;

import android.view.View;
import android.widget.ImageView;

import com.minebex.android.hbrouter.HBRouter;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * View helpers shared by the life screens.
 */
public final class ClickTrackHelper {

    private ClickTrackHelper() {
    }

    /**
     * Loads the picture at url into view, e.g. a configured icon or a shop photo.
     */
    public static void loadImage(ImageView view, String url) {
        ImageLoader.with(view.getContext()).load(url).into(view);
    }

    /**
     * A tap on view runs track, then opens router. needLogin is left to the route table, whose entry says whether the
     * page asks for a signed-in user.
     */
    public static void setRouterClick(View view, String router, Runnable track, boolean needLogin) {
        view.setOnClickListener(v -> {
            track.run();
            HBRouter.open(v.getContext(), router);
        });
    }
}
