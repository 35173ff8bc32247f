/*
 * Keeps one row's container layout, found by ID once when the holder is built, so code that fills
 * the row can reach it without another lookup.
 */
package com.valsaro.minebex.martshow.brand.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.beibeiapp.R;

public class RecommendViewHolder2 extends RecyclerView.ViewHolder {
    public LinearLayout recommendContainer;

    public RecommendViewHolder2(View view) {
        super(view);
        this.recommendContainer = (LinearLayout) view.findViewById(R.id.ll_recommed_contain);
    }
}
