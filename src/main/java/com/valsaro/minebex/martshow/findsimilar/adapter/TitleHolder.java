/*
 * Holds the single text view of a section title row. create inflates the title layout without
 * attaching it, and the constructor binds mTvTitle through ButterKnife.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;

public class TitleHolder extends RecyclerView.ViewHolder {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    private TitleHolder(View view) {
        super(view);
        // This must run in the constructor so mTvTitle is set before onBindItemViewHolder writes
        // to it.
        ButterKnife.bind(this, view);
    }

    public static TitleHolder create(Context context, ViewGroup parent) {
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.find_similar_title_item, parent, false));
    }

}
