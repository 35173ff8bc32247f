/*
 * Binds each brand to a cell showing its logo, a name, promotion text and label icons. A tap
 * routes to the brand's target and, when the brand carries a click event, tracks that event with
 * the tab field added. A null brand hides its cell. The tab field is read at click time, so a
 * value set after binding still reaches the event.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.selfproduct.dto.SelfProductBrandCatDTO;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.LabelIconUtils;

import java.util.List;

/**
 * 奶粉纸尿裤列表底部的推荐品牌（横向一行），最后一项是“全部品牌”入口。
 */
public class RecommendBrandAdapter extends BaseRecyclerViewAdapter<SelfProductBrandCatDTO.Brand> {

    /**
     * Tab title of the hosting list, sent with each brand click.
     */
    public String tab;

    public RecommendBrandAdapter(Context context, List<SelfProductBrandCatDTO.Brand> brands) {
        super(context, brands);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_recommend_brand, parent, false));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder vh, int position) {
        ViewHolder holder = (ViewHolder) vh;
        final SelfProductBrandCatDTO.Brand brand = mData.get(position);
        // The "all brands" entry may come without a brand; it then shows nothing.
        if (brand == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Holders are recycled, so visibility is set again here; a cell that a null brand once hid
        // would otherwise stay hidden.
        holder.itemView.setVisibility(View.VISIBLE);
        ImageLoader.with(mContext).load(brand.brandLogo).into(holder.logo);
        // Falls back to title only when brandName is null; an empty brandName is shown as it is.
        holder.name.setText(brand.brandName != null ? brand.brandName : brand.title);
        holder.promotionInfo.setText(brand.promotionInfo);
        // Fills the LinearLayout with the brand's label icons through LabelIconUtils.
        LabelIconUtils.showIconPromotions(mContext, brand.iconPromotions, holder.iconPromotions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs first and runs whether or not the brand has a click event.
                HBRouter.open(mContext, brand.target);
                // The server's click event is sent as given, with the tab added.
                if (brand.eventClick != null) {
                    // The tab is added to the event object held by the brand, so the same object
                    // is tracked on every tap of this cell.
                    brand.eventClick.addProperty("tab", tab);
                    OverseaUiUtils.trackMilkDiaperClick(brand.eventClick);
                }
            }
        });
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView promotionInfo;
        LinearLayout iconPromotions;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
            name = (TextView) itemView.findViewById(R.id.tv_brand_tip);
            promotionInfo = (TextView) itemView.findViewById(R.id.tv_brand_promotion_info);
            iconPromotions = (LinearLayout) itemView.findViewById(R.id.ll_brand_icon_promotions);
        }
    }
}
