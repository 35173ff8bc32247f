/*
 * Shows a horizontal strip of activity ads at the top of the follow tab, but only when the bound
 * model carries at least three. create inflates the layout and builds the holder; bindData then
 * decides the strip's visibility and gives it a fresh LinearLayoutManager and
 * DiscoveryActivityAdsAdapter each time it is shown.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryActivityAdsAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryAdsItemModel;

import java.util.List;

/**
 * 关注tab广告兼活动区
 */

public class BuyTripleHeadAdsViewHolder extends BaseBizHolder {
    private RecyclerView activitiesRecycler;
    private Context context;

    private BuyTripleHeadAdsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        activitiesRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_activities);
        // Hidden from the start, so a holder never bound with enough ads shows nothing.
        activitiesRecycler.setVisibility(View.GONE);
    }

    @Override
    public final void bindData(BizModel2 bizModel, int position) {
        // 是否显示活动
        if (bizModel != null && bizModel instanceof DiscoveryAdsItemModel) {
            DiscoveryAdsItemModel itemModel = (DiscoveryAdsItemModel) bizModel;
            if (itemModel.activitiesAds != null) {
                List<Ads> ads = itemModel.activitiesAds;
                if (ads != null && !ads.isEmpty()) {
                    // 活动最少三个才显示
                    if (ads.size() >= 3) {
                        activitiesRecycler.setVisibility(View.VISIBLE);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        activitiesRecycler.setLayoutManager(layoutManager);
                        // A new adapter is built on every visible bind rather than updating the
                        // old one.
                        activitiesRecycler.setAdapter(new DiscoveryActivityAdsAdapter(context, ads));
                    } else {
                        activitiesRecycler.setVisibility(View.GONE);
                    }
                } else {
                    activitiesRecycler.setVisibility(View.GONE);
                }
            }
        }
    }

    public static RecyclerView.ViewHolder create(Context context) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.discovery_xinde_activity_layout, null);
        return new BuyTripleHeadAdsViewHolder(context, view);
    }
}
