/*
 * Callback for RecyclerView item offsets and overlay drawing, whose methods take no
 * RecyclerView.State argument, unlike ItemDecoration.
 */
package com.valsaro.minebex.oversea.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface DecorationCallback {
    void getItemOffsets(Rect outRect, View view, RecyclerView parent);

    void drawOver(Canvas c, RecyclerView parent);
}
