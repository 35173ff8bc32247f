/*
 * Renders a list of theme blocks, each a title over an optional image on a colored tile, and
 * routes taps on them. On bind, each item gets a click listener. The listener first records an
 * analytics event with the block title and the name of the adapter's current city. It then either
 * hands the block's target to the ad click dispatcher or, when there is no target, opens the
 * family category page for that block and city. The city id is shared adapter state, read when a
 * tap happens rather than when the row binds.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.home.modle.BlockList;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockAdapter extends BaseHeaderFooterAdapter<BlockList> {

    /**
     * City used for the logged city name and the category route. Listeners read it at tap time, so
     * setCityId changes what later taps send, even for rows already on screen.
     */
    private int cityId;

    public BlockAdapter(Context context,
                        List<BlockList> data,
                        int cityId) {
        super(context,
                data);
        this.cityId = cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, so the RecyclerView can attach the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout2.family_block_item, parent, false);
        return new BlockViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BlockViewHolder blockViewHolder = (BlockViewHolder)holder;
        final BlockList block = data.get(position);
        // An empty or null image URL requests no load at all.
        if (!TextUtils.isEmpty(block.mImg)) {
            ImageLoader.with(context).load(block.mImg).into(blockViewHolder.imageView);
        }
        blockViewHolder.titleView.setText(block.mTitle);
        // A new listener is set on every bind and captures this block and position, so a reused
        // holder reports the item it now shows.
        blockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> props = new HashMap<>();
                props.put("title", block.mTitle);
                props.put("city_name", FamilyViewUtils.stripCitySuffix(RegionDB.getRegionName(cityId)));
                analyse(position, "亲子游_频道首页_游玩主题_点击", props);
                // A non-empty target takes priority. It is wrapped in a bare Ads object so the ad
                // click dispatcher can resolve it; only blocks without a target use the category
                // route.
                if (!TextUtils.isEmpty(block.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = block.mTarget;
                    AdsDispatcher.handleClick(ads, context);
                } else {
                    // The category page gets the block id together with the adapter's current
                    // cityId, not a city stored on the block.
                    HBRouter.open(context, String.format("minebex://bb/family/category?title=%s&block_id=%d&city_id=%d", block.mTitle, block.mBlockId, cityId));
                }
            }
        });

        Drawable drawable;
        // Positions 0 to 7 each get their own background and any later position falls back to red.
        // For example, position 9 gets the same tile as position 6.
        switch (position) {
            case 0:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_pink);
                break;
            case 1:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_orange);
                break;
            case 2:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_blue);
                break;
            case 3:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_green);
                break;
            case 4:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_purple);
                break;
            case 5:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_lightblue);
                break;
            case 6:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_red);
                break;
            case 7:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_yellow);
                break;

            default:
                drawable = context.getResources().getDrawable(AppResources.drawable.ic_qinziyou_bg_red);
                break;
        }
        blockViewHolder.container.setBackgroundDrawable(drawable);
    }

    @Override
    public int getDataItemViewType(int position) {
        // There is only one item view type, so every holder is a BlockViewHolder and the cast in
        // bindItemViewHolder holds.
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public class BlockViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private TextView titleView;

        private FrameLayout container;

        private View itemView;

        /**
         * Looks up the image, title and background container once per holder, so each bind reuses
         * them.
         */
        public BlockViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(AppResources.id.iv_block);
            titleView = (TextView) itemView.findViewById(AppResources.id.tv_block);
            container = (FrameLayout) itemView.findViewById(AppResources.id.fl_block);
            this.itemView = itemView;
        }
    }
}
