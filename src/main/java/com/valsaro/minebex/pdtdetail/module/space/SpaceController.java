/*
 * Adds a spacer view to a container and makes it visible when at least one view in the given list
 * is displayed.
 */
package com.valsaro.minebex.pdtdetail.module.space;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.pdtdetail.R;

import java.util.List;

public final class SpaceController {
    /**
     * 任一view可见时，显示spaceView
     */
    private List<View> views;
    private View spaceView;

    public SpaceController(ViewGroup container, List<View> views) {
        spaceView = LayoutInflater.from(container.getContext()).inflate(R.layout.pdtdetail_space, container, false);
        container.addView(spaceView);
        this.views = views;
    }

    /**
     * This method only ever sets the spacer to visible. With no shown view it leaves the spacer as
     * it was, whether inflated or set by an earlier call.
     */
    public final void updateVisibility() {
        for (View view : views) {
            // isShown also needs the view to be attached and every ancestor to be visible, not
            // only the view's own flag.
            if (view.isShown()) {
                spaceView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
