/*
 * Keeps a row's entry layout and text view, each found by ID once when the holder is built, so
 * code that fills the row can reuse them without looking them up again.
 */
package com.valsaro.minebex.martshow.brand.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class JumpShopViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout entryLayout;
    public TextView shopText;

    public JumpShopViewHolder(View view) {
        super(view);
        this.entryLayout = (RelativeLayout) view.findViewById(R.id.brand_jumptoshop_entry);
        this.shopText = (TextView) view.findViewById(R.id.tv_jumpshop);
    }
}
