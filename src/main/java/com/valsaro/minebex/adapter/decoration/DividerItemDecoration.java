/*
 * RecyclerView item decoration that is set up through the nested Builder. build() passes the
 * builder to the private constructor, which wraps its values in a LinearDivider, and both
 * overridden callbacks forward to that drawer unchanged.
 */
package com.valsaro.minebex.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private DecorationDrawer drawer;

    /**
     * An unset size is -1, which LinearDivider replaces with defaultSize. topSize instead starts
     * at 1, and a color of 0 means nothing is painted.
     */
    public static class Builder {

        int color;
        int startSize = -1;
        int endSize = -1;
        int bottomSize = -1;
        int topSize = 1;
        int orientation = 0;
        int defaultSize;

        public Builder() {
        }

        public Builder(int defaultSize) {
            this.defaultSize = defaultSize;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }

    @Deprecated
    private DividerItemDecoration() {
    }

    private DividerItemDecoration(Builder builder) {
        drawer = new LinearDivider(builder);
    }

    /**
     * This is onDraw, not onDrawOver, so the rects are painted before RecyclerView draws its
     * children and appear beneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawer.drawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        drawer.getOffsets(outRect, view, parent, state);
    }

}
