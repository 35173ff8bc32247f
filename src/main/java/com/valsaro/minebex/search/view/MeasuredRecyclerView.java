package com.valsaro.minebex.search.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MeasuredRecyclerView extends RecyclerView {
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Lets the list grow to the full height of its items
        int specSize = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits, so the AT_MOST mode bits stay
        // intact.
        super.onMeasure(widthSpec, specSize);
    }

    protected MeasuredRecyclerView() {
        super(null);
    }

}
