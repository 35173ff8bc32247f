/*
 * Holds the row that opens the recommendation section; it binds no data, so the empty TitleItem
 * only marks where ProductAdapter places this row.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    private TitleHolder(View itemView) {
        super(itemView);
    }

    public static TitleHolder create(Context context, ViewGroup parent) {
        // Inflates without attaching, because RecyclerView adds the view itself.
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.collect_item_title, parent, false));
    }

    public static final class TitleItem {
    }
}
