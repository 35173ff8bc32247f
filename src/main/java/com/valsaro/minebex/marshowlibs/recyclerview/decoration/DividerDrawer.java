package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the dividers of a {@link DividerItemDecoration} and gives the space each item keeps for
 * them.
 */
public interface DividerDrawer {

    void draw(Canvas canvas, RecyclerView parent);

    void getItemOffsets(Rect outRect, View view, RecyclerView parent);
}
