/*
 * RecyclerView that turns down every request to scroll a child's rectangle into view, so focus or
 * layout changes inside a child do not move the list.
 */
package com.valsaro.minebex.forum.base;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

public class ForumRecyclerView extends RecyclerView {
    public ForumRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Class<Hack> hack = Hack.class;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return false;
    }
}
