/*
 * Holds the sub-category cell, which wraps a single scrolling view. Creation goes through the
 * static create method, which inflates the layout without attaching it. The private constructor
 * then caches the scroll view so binding code can feed it data.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.view.MsHomeSubCategoryScrollView;

public class MsSubCategoryHolder extends RecyclerView.ViewHolder {
    private Context context;
    public MsHomeSubCategoryScrollView scrollView;

    public static MsSubCategoryHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_sub_category, parent, false);
        return new MsSubCategoryHolder(itemView, context);
    }

    private MsSubCategoryHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.scrollView = itemView.findViewById(R.id.ms_sub_category_scroll);
    }
}
