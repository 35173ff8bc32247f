/*
 * Adapts brand items to a paged RecyclerView list, in either a three-column index style or a
 * two-column grid chosen at construction. The constructor derives a square image size from screen
 * width and padding, and each ViewHolder applies it. Binding loads the brand image and logo, fills
 * the text and promotion icons, and wires a click that opens the item's target and logs an
 * analytics event. router and analyticsPage are public and are set by the owner after
 * construction.
 */
package com.valsaro.minebex.oversea.module.selfproduct.brand.persenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.selfproduct.dto.MilkDiaperBrandItem;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.LabelIconUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MilkDiaperBrandAdapter extends PageRecyclerViewAdapter<MilkDiaperBrandItem> {

    private boolean indexStyle; // 是否为首页的样式

    private int padding;
    private int itemWidth;

    /**
     * router and analyticsPage are read only when a click happens, so the owner may set them after
     * construction as long as this is before the user taps.
     */
    public String router;

    public String analyticsPage;

    public MilkDiaperBrandAdapter(Context context, List<MilkDiaperBrandItem> data, boolean indexStyle) {
        super(context, data);
        this.indexStyle = indexStyle;
        padding = OverseaUiUtils.dp2px(12.0F);
        if (this.indexStyle) {
            // The width left after the gaps is split evenly. With a 1080px screen and 36px
            // padding, the index style gives (1080-144)/3 = 312px per image and the grid gives
            // (1080-108)/2 = 486px.
            itemWidth = (OverseaUiUtils.getScreenWidth(mContext) - padding * 4) / 3;
        } else {
            itemWidth = (OverseaUiUtils.getScreenWidth(mContext) - padding * 3) / 2;
        }
    }

    @Override
    public final int getDataItemViewType(int position) {
        // There is a single view type; the layout choice depends on indexStyle, not on the
        // position.
        return 0;
    }

    @Override
    public final int getDataItemCount() {
        return Conditions.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (indexStyle) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_brand_index, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_brand, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        if (!indexStyle) {
            View view = vh.itemView;
            // Even positions form the left column. Each cell gets full padding on its outer edge
            // and half padding toward the middle, so the two halves add up to one full gap and the
            // three horizontal gaps match the width formula.
            if (position % 2 == 0) {
                view.setPadding(padding, padding, padding / 2, padding);
            } else {
                view.setPadding(padding / 2, padding, padding, padding);
            }
        }
        final MilkDiaperBrandItem item = mData.get(position);
        ImageRequest brandImgRequest = ImageLoader.with(mContext).load(item.mBrandImg);
        brandImgRequest.displayMode = 3;
        brandImgRequest.into(vh.mIvBrandImg);
        ImageLoader.with(mContext).load(item.mBrandLogo).into(vh.mIvBrandLogo);
        vh.mTvBrandTip.setText(item.mBrandName);
        vh.mTvBrandPromotionInfo.setText(item.mPromotionInfo);
        LabelIconUtils.showIconPromotions(mContext, item.mIconPromotions, vh.mLlIconPromotions);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(mContext, item.mTarget);
                Map<String, Object> map = new HashMap<>();
                map.put("router", router);
                map.put("event_id", item.mEventId);
                // position is the index captured when the row was bound, and it is logged as that
                // value.
                map.put("position", position);
                AnalyseManager.getAnalyser().clickEventWithData(analyticsPage, map);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_brand_img)
        ImageView mIvBrandImg;
        @BindView(R.id.iv_brand_logo)
        ImageView mIvBrandLogo;
        @BindView(R.id.ll_brand_icon_promotions)
        LinearLayout mLlIconPromotions;
        @BindView(R.id.tv_brand_tip)
        TextView mTvBrandTip;
        @BindView(R.id.tv_brand_promotion_info)
        TextView mTvBrandPromotionInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mIvBrandImg.getLayoutParams().width = itemWidth;
            mIvBrandImg.getLayoutParams().height = itemWidth;
        }
    }
}
