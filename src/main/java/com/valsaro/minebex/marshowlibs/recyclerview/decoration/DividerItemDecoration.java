/*
 * A RecyclerView decoration that hands both drawing and item offsets to a DividerDrawer, chosen by
 * the builder that created it. ColorDividerBuilder produces a PaintDividerDrawer, and
 * ResourceDividerBuilder produces a ResourceDividerDrawer. Every constructor is private, so
 * instances are made through a builder's build method.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bbsdk.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only the two builder constructors assign the drawer.
     */
    private DividerDrawer drawer;

    @Deprecated
    private DividerItemDecoration() {
    }

    private DividerItemDecoration(ResourceDividerBuilder builder) {
        drawer = new ResourceDividerDrawer(builder);
    }

    private DividerItemDecoration(ColorDividerBuilder builder) {
        drawer = new PaintDividerDrawer(builder);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawer.draw(canvas, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        drawer.getItemOffsets(outRect, view, parent);
    }

    /**
     * This builder's values are read by PaintDividerDrawer. An inset left at -1 falls back to
     * inset there. topInset starts at 1, so items get a 1 px top offset unless it is changed. A
     * color of 0 means no paint is made, and nothing is drawn.
     */
    public final static class ColorDividerBuilder {
        int color;

        public int inset;
        int orientation = LinearLayout.HORIZONTAL;
        public int startInset = -1;
        public int endInset = -1;
        int bottomInset = -1;
        int topInset = 1;

        public final DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }

    }

    /**
     * The defaults are the color_14000000 resource, vertical orientation, no inset, and neither
     * the first nor the last divider drawn. setInset stores the inset, sets hasInset and returns
     * the builder for chaining.
     */
    public final static class ResourceDividerBuilder {
        public int color;
        public boolean drawFirst, drawLast;
        public boolean hasInset;
        int inset;
        public int orientation;
        public int startInset, endInset;

        public ResourceDividerBuilder() {
            this(R.color.color_14000000, LinearLayout.VERTICAL);
        }

        private ResourceDividerBuilder(@ColorRes int color, int orient) {
            this.color = color;
            this.orientation = orient;
            hasInset = false;
            drawFirst = false;
            drawLast = false;
        }

        public final ResourceDividerBuilder setInset(int inset) {
            this.inset = inset;
            hasInset = true;
            return this;
        }

        public final DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
