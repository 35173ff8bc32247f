/*
 * Contract that a RecyclerView item decoration hands its work to: paint onto the canvas, and fill
 * in each item's offset insets.
 */
package com.valsaro.minebex.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public interface DecorationDrawer {
    void drawOver(Canvas c, RecyclerView parent, RecyclerView.State state);
    void getOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
}
