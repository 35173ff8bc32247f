/*
 * Shows ThemeListItem rows in family_item_theme_list views, using a RecyclerListAdapter that
 * starts with an empty list held in mData. Every row has view type 0 and uses one ThemeViewHolder.
 * Binding fills the image, titles, location and price. A tap opens the product page through
 * HBRouter and passes the item's iid as a string extra.
 */
package com.valsaro.minebex.family.theme.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.theme.model.ThemeListItem;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;

/**
 * 主题商品列表，点击打开商品详情页。
 */
public class ThemeListAdapter extends RecyclerListAdapter<Object> {

    /**
     * 主题名称
     */
    private final String themeTitle;

    public ThemeListAdapter(Context context, String themeTitle) {
        super(context, new ArrayList<Object>());
        this.themeTitle = themeTitle;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // There is only one view type, so every holder is a ThemeViewHolder, which the cast in
        // onBindBasicItemView depends on.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_item_theme_list, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        // mData is typed as Object. Any element that is not a ThemeListItem makes this cast throw
        // ClassCastException.
        final ThemeListItem item = (ThemeListItem) mData.get(position);
        // When the image URL is empty no load is started, so the ImageView keeps whatever drawable
        // it already shows.
        if (!TextUtils.isEmpty(item.mImg)) {
            ImageLoader.with(mContext).load(item.mImg).into(themeHolder.imageView);
        }
        themeHolder.titleView.setText(item.mTitleMain);
        themeHolder.subTitleView.setText(item.mTitleSub);
        themeHolder.locationView.setText(item.mLocation);
        themeHolder.priceView.setPrice(item.mPrice);
        // A new listener is set on every bind and replaces the one from the row's previous item.
        // This way a recycled row opens the item it currently shows.
        themeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // iid is sent as text. For example, an mIid of 1024 goes into the Bundle as
                // "1024".
                bundle.putString("iid", String.valueOf(item.mIid));
                HBRouter.open(mContext, "minebex://bb/base/product", bundle);
            }
        });
    }

    /**
     * Looks up the five views once per inflated row so that binding does not repeat findViewById.
     */
    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView subTitleView;
        final TextView locationView;
        final PriceTextView priceView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_theme_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_theme_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_theme_sub_title);
            locationView = (TextView) itemView.findViewById(R.id.tv_theme_location);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_theme_price);
        }
    }
}
