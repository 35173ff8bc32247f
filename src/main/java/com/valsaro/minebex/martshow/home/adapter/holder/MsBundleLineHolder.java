/*
 * Holds a row that only shows a fixed separator layout; create inflates it and the holder binds no
 * data and keeps no view references.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;

public class MsBundleLineHolder extends RecyclerView.ViewHolder {

    /**
     * Inflated with attachToRoot false so that the RecyclerView adds the view itself.
     */
    public static MsBundleLineHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ms_home_category_cell_bundleline, parent, false);
        return new MsBundleLineHolder(view);
    }

    private MsBundleLineHolder(View itemView) {
        super(itemView);
    }
}
