/*
 * Holds a row with a single title, inflated by the static create; the holder finds the title view
 * once, and callers set its text through the public titleView field.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.AdvancedTextView;

public class MsCenterAlignTitleHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once in the constructor so that callers can set the title on every bind without
     * another findViewById.
     */
    public AdvancedTextView titleView;

    private MsCenterAlignTitleHolder(View itemView) {
        super(itemView);
        titleView = (AdvancedTextView) itemView.findViewById(R.id.tv_title);
    }


    public static MsCenterAlignTitleHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ms_home_category_cell_center_align_title, parent, false);
        return new MsCenterAlignTitleHolder(view);
    }
}
