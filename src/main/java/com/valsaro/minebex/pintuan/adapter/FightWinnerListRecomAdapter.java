/*
 * Shows recommended products as a grid of square cards, each with a banner image, title and group
 * price. Tapping a card opens the product detail page and records a click event with the item id
 * and list position. The adapter has a single view type: onCreateItemViewHolder inflates one
 * layout, the holder looks up its child views once, and onBindItemViewHolder resizes, fills and
 * wires those views on every bind.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightWinnerListRecomAdapter extends PageRecyclerViewAdapter<FightGroupItem> {

    /**
     * Every row reports view type 0, so one layout and one holder class serve the whole list.
     */
    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(FightWinnerListRecomAdapter.this.mContext).inflate(R.layout.fight_item_winner_recom, parent, false);
        return new WinnerRecomViewHolder(v);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WinnerRecomViewHolder holder2 = (WinnerRecomViewHolder) holder;

        final FightGroupItem item = getItem(position);

        // Side of each square image: the screen width less 6 dp, halved, so two cards share a row.
        // For example, on a 1080 px screen where 6 dp is 18 px, this gives (1080 - 18) / 2 = 531
        // px, truncated to an int.
        int width = (int) ((ScreenUtils.getScreenWidth(AppGlobals.getApplication()) - ScreenUtils.dpToPx(AppGlobals.getApplication(), 6.0F)) / 2.0F);
        // The same value is used for width and height, which keeps the image square; the params
        // are RelativeLayout ones, so the image's parent in the layout must be a RelativeLayout.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        holder2.image.setLayoutParams(layoutParams);

        ImageRequest request = ImageLoader.with(FightWinnerListRecomAdapter.this.mContext).load(item.mBannarImg);
        request.mode = 3;
        request.into(holder2.image);
        holder2.title.setText(item.mTitle);
        holder2.price.setPriceText(item.mGroupPrice);
        holder2.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token is sent as "1". The context is cast to Activity, so this
                // adapter must be given an Activity context or the click throws
                // ClassCastException.
                PageNavigator.openProductDetail((Activity) FightWinnerListRecomAdapter.this.mContext, item.mIId, -1,
                        false, -1, -1, TextUtils.isEmpty(item.mToken) ? "1" : item.mToken);

                // position is the value captured when the row was bound, so the event reports the
                // row's place at its last bind.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("item_id", item.mIId);
                eventMap.put("position", position);
                EventTracker.getInstance().track(FightWinnerListRecomAdapter.this.mContext, "推荐商品_点击", eventMap);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    protected FightWinnerListRecomAdapter() {
        super((Context) null, (List) null);
    }

    /**
     * Inner holder, so each instance keeps a reference to its adapter; the views are found once
     * here and reused on every later bind of this holder.
     */
    final class WinnerRecomViewHolder extends RecyclerView.ViewHolder {
        private FightWinnerListRecomAdapter outerAdapter;
        CustomImageView image;
        RelativeLayout container;
        PriceTextView price;
        TextView title;

        public WinnerRecomViewHolder(View itemView) {
            super(itemView);
            this.outerAdapter = FightWinnerListRecomAdapter.this;
            image = itemView.findViewById(R.id.group_buying_img);
            container = itemView.findViewById(R.id.main_container);
            title = itemView.findViewById(R.id.group_buying_title);
            price = itemView.findViewById(R.id.tv_price);
        }
    }
}
