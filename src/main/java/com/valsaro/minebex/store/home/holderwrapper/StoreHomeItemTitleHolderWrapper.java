/*
 * Shows the title image that heads the shop's item list. createViewHolder inflates
 * store_layout_home_item_title and ButterKnife binds mIvIcon. bindViewHolder then loads
 * title.titleImgUrl into that view through ImageLoader, using the given context.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.store.home.model.StoreItemTitle;

/**
 * 商品title HolderWrapper
 */
public class StoreHomeItemTitleHolderWrapper {
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView ImageView mIvIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public static MyViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_layout_home_item_title, parent, false));
    }

    public static void bindViewHolder(MyViewHolder holder, StoreItemTitle title, Context context) {
        // A null title skips the load, so a recycled holder keeps its earlier image.
        if (title != null) {
            ImageLoader.with(context).load(title.titleImgUrl).into(holder.mIvIcon);
        }
    }
}
