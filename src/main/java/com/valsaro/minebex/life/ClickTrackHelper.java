package com.valsaro.minebex.life;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbrouter.HBRouter;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.common.ImageDTO;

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

    /**
     * A tap on view runs track, then opens router.
     */
    public static void bindRouter(View view, String router, Runnable track) {
        setRouterClick(view, router, track, false);
    }

    /**
     * A tap on view opens target.
     */
    public static void setClickTarget(View view, String target) {
        bindRouter(view, target, () -> { });
    }

    /**
     * Loads the icon an ImageDTO names; hideWhenEmpty hides the view when it names none.
     */
    public static void loadIcon(ImageView view, ImageDTO icon, boolean hideWhenEmpty) {
        if (icon == null || icon.isIconEmpty()) {
            if (hideWhenEmpty) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        view.setVisibility(View.VISIBLE);
        loadImage(view, icon.getIcon());
    }

    public static void loadIcon(ImageView view, ImageDTO icon) {
        loadIcon(view, icon, false);
    }

    public static void setImage(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /**
     * Inflates layoutId with parent's layout params; the caller adds the view (withParentParams false: no params).
     */
    public static View inflate(ViewGroup parent, int layoutId, boolean withParentParams) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, withParentParams ? parent : null, false);
    }

    public static void setViewHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    public static void setViewWidth(View view, int width) {
        view.getLayoutParams().width = width;
        view.requestLayout();
    }
}
