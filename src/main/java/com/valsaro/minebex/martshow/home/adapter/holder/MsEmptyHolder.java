/*
 * Holds a row used for the empty state: create inflates its layout, the constructor finds the
 * EmptyView, and callers set it up through the public emptyView field.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.EmptyView;

public class MsEmptyHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once in the constructor so that callers can reach it directly on each bind.
     */
    public EmptyView emptyView;

    private MsEmptyHolder(View itemView) {
        super(itemView);
        emptyView = (EmptyView) itemView.findViewById(R.id.empty_view);
    }

    public static MsEmptyHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ms_home_category_cell_empty, parent, false);
        return new MsEmptyHolder(view);
    }
}
