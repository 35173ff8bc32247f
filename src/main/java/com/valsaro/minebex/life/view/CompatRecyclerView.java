/*
 * A RecyclerView subclass that adds no behaviour; its three constructors pass the context,
 * attributes and default style straight to RecyclerView.
 */
package com.valsaro.minebex.life.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class CompatRecyclerView extends RecyclerView {
    public CompatRecyclerView(Context context) {
        super(context);
    }

    public CompatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
