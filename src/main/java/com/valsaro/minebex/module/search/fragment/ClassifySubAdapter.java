/*
 * Each row binds a block title and a nested GridView, whose inner GridAdapter uses the block's
 * mBlockType to choose a round or plain image for each cell. The nested adapter and its click
 * listener are created once per inflated row. A recycled row only receives the new block type and
 * sub categories.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.ClassifyAds;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * Right list of ClassifySelectFragment: one row per block of the selected main category, each
 * with a grid of its sub categories. A tapped sub category is dispatched as an ad.
 */
public class ClassifySubAdapter extends BaseListAdapter<ClassifyAds> {

    public ClassifySubAdapter(Activity activity, List<ClassifyAds> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_classy_search, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(AppResources.IdRes.gridTitle);
        final GridView gridView = (GridView) convertView.findViewById(AppResources.IdRes.gridView);
        ClassifyAds block = getItem(position);
        titleView.setText(block.block_name);
        // First bind of this row's grid: the adapter and the listener are attached together, so
        // the listener exists exactly when the adapter does.
        if (gridView.getAdapter() == null) {
            gridView.setAdapter(new GridAdapter(mActivity, block.subdivisionCategorys, block.mBlockType));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Reads the grid's current adapter at click time, so after recycling it
                    // dispatches the ad of the block now shown, not of the block first bound.
                    AdsDispatcher.handleClick(((GridAdapter) gridView.getAdapter()).getItem(i), mActivity);
                }
            });
        } else {
            GridAdapter adapter = (GridAdapter) gridView.getAdapter();
            // blockType is set before setData because setData calls notifyDataSetChanged, and the
            // redraw must use the new block's type.
            adapter.blockType = block.mBlockType;
            adapter.setData(block.subdivisionCategorys);
        }
        return convertView;
    }

    /**
     * Block type 1 shows each sub category in the round hot image, any other type in the plain one.
     */
    private static class GridAdapter extends BaseListAdapter<Ads> {
        /**
         * Package-private so the outer adapter can change it on recycled rows; it is read in
         * getView.
         */
        int blockType;

        GridAdapter(Activity activity, List<Ads> list, int blockType) {
            super(activity, list);
            this.blockType = blockType;
        }

        /**
         * The given list is stored by reference, not copied, and then the grid is redrawn.
         */
        @Override
        public void setData(List<Ads> list) {
            this.mData = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.search_layout_filter_classify_grid_item, parent, false);
            }
            TextView titleView = (TextView) convertView.findViewById(AppResources.IdRes.item_title);
            CustomImageView image = (CustomImageView) convertView.findViewById(AppResources.IdRes.item_img);
            CircleImageView hotImage = (CircleImageView) convertView.findViewById(AppResources.IdRes.item_hotimg);
            Ads ad = getItem(position);
            titleView.setText(ad.title);
            // Both image views are toggled on each bind because a recycled cell may have shown the
            // other kind. Only the round image gets the img_pintuan_head placeholder.
            if (blockType == 1) {
                hotImage.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                ImageLoader.with(mActivity).load(ad.img).placeholder(AppResources.DrawableIds.img_pintuan_head).into(hotImage);
            } else {
                hotImage.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(ad.img).into(image);
            }
            return convertView;
        }
    }
}
