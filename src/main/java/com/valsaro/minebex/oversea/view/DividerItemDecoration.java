/*
 * Turns a builder's settings into a RecyclerView decoration by forwarding offset and draw calls to
 * a GridDividerDecoration created from that builder. Builder.build is the path that sets the
 * delegate.
 */
package com.valsaro.minebex.oversea.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.oversea.R;

/**
 * 仅用于网格，绘制和偏移交给{@linkplain GridDividerDecoration}处理
 */
@Deprecated
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private DecorationCallback delegate;

    @Deprecated
    private DividerItemDecoration() {
    }

    private DividerItemDecoration(Builder builder) {
        delegate = new GridDividerDecoration(builder);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The delegate's drawOver runs from onDraw, so dividers are painted before the item views.
        delegate.drawOver(canvas, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        delegate.getItemOffsets(outRect, view, parent);
    }

    public final static class Builder {
        public int spacing;
        int startOffset;
        int endOffset;
        public boolean drawFirst;
        int color;
        boolean drawLast;
        boolean drawOverlay;
        int orientation;

        public Builder() {
            // Defaults are the color_14000000 resource, orientation 1, and no first, last or
            // overlay divider; spacing and the offsets stay 0.
            this(R.color.color_14000000, 1);
        }

        private Builder(@ColorRes int color, int orientation) {
            this.color = color;
            this.orientation = orientation;
            drawFirst = false;
            drawLast = false;
            drawOverlay = false;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
