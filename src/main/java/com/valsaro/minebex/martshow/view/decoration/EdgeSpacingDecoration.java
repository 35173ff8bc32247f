/*
 * Spaces the items of a horizontal list through item offsets: edge spacing goes before the first
 * item and after the last, and inner spacing goes between neighbours, with each gap placed on the
 * left of the later item.
 */
package com.valsaro.minebex.martshow.view.decoration;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 1.列表两边边距大小可指定；2.内部item间距统一指定
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int innerSpacing;
    private int edgeSpacing;

    public EdgeSpacingDecoration(int innerSpacing, int edgeSpacing) {
        this.innerSpacing = innerSpacing;
        this.edgeSpacing = edgeSpacing;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getAdapter().getItemCount();
        if (childCount == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // With a single item, position 0 matches first, so that item gets only the left edge
        // spacing.
        if (position == 0) {
            outRect.left = edgeSpacing;
        } else if (position == childCount - 1) {
            outRect.left = innerSpacing;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = innerSpacing;
        }
    }

}
