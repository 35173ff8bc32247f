/*
 * Leaves a 9 dp gap above the one item whose adapter position equals dividerPosition, and no gap
 * around any other item. onDraw paints a plain #f2f2f2 drawable onto the canvas.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.utils.DisplayUtils;

public class GroupDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Public, so callers can move the gap; the default of 0 puts it above the first item.
     */
    public int dividerPosition = 0;

    public GroupDividerDecoration() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setColor(Color.parseColor("#f2f2f2"));
        dividerDrawable.draw(c);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        // Checked for each child whenever item offsets are measured, so a new dividerPosition
        // applies at the next layout.
        if (dividerPosition == parent.getChildAdapterPosition(view)) {
            // dp2px turns 9 dp into pixels for the screen density, and that space becomes the top
            // offset.
            rect.set(0, DisplayUtils.dp2px(parent.getContext(), 9.0F), 0, 0);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }
}
