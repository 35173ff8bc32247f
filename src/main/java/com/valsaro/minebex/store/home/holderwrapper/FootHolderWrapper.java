/*
 * Static helpers for a "done" row in a RecyclerView. createViewHolder inflates
 * store_layout_done_item into a MyViewHolder, and bindViewHolder copies the DoneModel's tip into
 * its description text.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.store.model2.DoneModel;

public class FootHolderWrapper {
    public static MyViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_layout_done_item, parent, false));
    }

    public static void bindViewHolder(MyViewHolder holder, DoneModel doneModel) {
        // A null model leaves the text unchanged, so a recycled holder keeps whatever it showed
        // before.
        if (doneModel != null) {
            holder.mTvDesc.setText(doneModel.mTip);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        /**
         * ButterKnife.bind fills mTvDesc from R.id.tv_desc inside the given view.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
