/*
 * Shows product cards from MilkDiaperProductItem entries at a fixed width derived from the screen,
 * giving the first and last card wider outer margins than the cards between them. It binds the
 * same price, promotion, delivery and sold-out fields as the products adapter, but loads the image
 * with a middle placeholder. On click it opens the item's target and then sends an analytics
 * event. That event carries the router set by setRouter, the item id and the position, under a
 * fixed tag.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperProductItem;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MilkDiaperRecommendAdapter extends PageRecyclerViewAdapter<MilkDiaperProductItem> {

    private int itemSize;
    private int spacing;
    private String router;

    public MilkDiaperRecommendAdapter(Context context, List<MilkDiaperProductItem> items) {
        super(context, items);

        spacing = DisplayUtils.dp2px(12.0F);
        // Width of three cards after three spacings, then enlarged by an eighteenth. With a 1080
        // px screen and 36 px spacing: (1080 - 108) / 3 = 324, plus 324 / 18 = 18, giving 342 px;
        // both divisions truncate.
        itemSize = (DisplayUtils.getScreenWidth(mContext) - spacing * 3) / 3;
        itemSize += itemSize / 18;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setRouter(String router) {
        this.router = router;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_recommend_ptd, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;

        final MilkDiaperProductItem item = mList.get(position);

        // Reapplied on every bind because the margins depend on position, and a recycled view
        // keeps the margins of the item it last showed.
        applyMargins(vh.itemView, position);

        vh.mTvPrice.setPrice(item.mPrice);

        ImageLoader.with(mContext).load(item.mImg).placeholderMiddle().into(vh.mIvProductImg);

        LabelIconUtils.showIconPromotions(mContext, item.mIconPromotions, vh.mLlPromotionsContaner);
        LabelIconUtils.setIconText(mContext, vh.mTvProductDes, item.mProductIcon, item.mDesc);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                HBRouter.open(mContext, item.mTarget);

                // The reported position is the one passed to this bind, and item_id comes from
                // mIid.
                trackClick(position, item.mIid);
            }
        });

        if (TextUtils.isEmpty(item.mDeliveryTip) || TextUtils.isEmpty(item.mCountryIcon)) {
            vh.mTvDeliveryTip.setVisibility(View.INVISIBLE);
            vh.mIvDeliveryIcon.setVisibility(View.INVISIBLE);
        } else {
            vh.mTvDeliveryTip.setVisibility(View.VISIBLE);
            vh.mIvDeliveryIcon.setVisibility(View.VISIBLE);

            vh.mTvDeliveryTip.setText(item.mDeliveryTip);
            ImageLoader.with(mContext).load(item.mCountryIcon).into(vh.mIvDeliveryIcon);
        }

        // The overlay shows only for a stock of exactly 0; both branches run, so a recycled holder
        // is reset either way.
        if (item.mStock == 0) {
            vh.mIvSellOut.setVisibility(View.VISIBLE);
        } else {
            vh.mIvSellOut.setVisibility(View.GONE);
        }
    }

    private void applyMargins(View itemView, int position) {
        // The cast holds because onCreateViewHolder inflates against the RecyclerView parent,
        // which gives the item RecyclerView layout params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // Top and bottom always get full spacing. The first item gets full spacing on the left,
        // the last on the right, and inner edges get half, so adjacent cards sit one spacing
        // apart. A one-item list matches position 0 first and so gets only a half right margin;
        // the last position is checked against mList.size() at bind time.
        if (position == 0) {
            layoutParams.setMargins(spacing, spacing, spacing / 2, spacing);
        } else if (position == mList.size() - 1) {
            layoutParams.setMargins(spacing / 2, spacing, spacing, spacing);
        } else {
            layoutParams.setMargins(spacing / 2, spacing, spacing / 2, spacing);
        }
    }

    @Override
    public int getItemCount() {
        return Conditions.isEmpty(mList) ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product_img)
        ImageView mIvProductImg;
        @BindView(R.id.iv_sellout)
        ImageView mIvSellOut;
        @BindView(R.id.tv_product_desc)
        TextView mTvProductDes;
        @BindView(R.id.lv_promotions_container)
        LinearLayout mLlPromotionsContaner;
        @BindView(R.id.tv_delivery_tip)
        TextView mTvDeliveryTip;
        @BindView(R.id.iv_delivery_icon)
        ImageView mIvDeliveryIcon;
        @BindView(R.id.tv_price)
        PriceTextView mTvPrice;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // These lines run after ButterKnife.bind, since the fields are null before it. Card
            // width, image height and both overlay dimensions all equal itemSize.
            itemView.getLayoutParams().width = itemSize;
            mIvProductImg.getLayoutParams().height = itemSize;
            mIvSellOut.getLayoutParams().width = itemSize;
            mIvSellOut.getLayoutParams().height = itemSize;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private void trackClick(int adapterPosition, int itemId) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", router);
        map.put("item_id", itemId);
        map.put("position", adapterPosition);

        // The tag is a fixed string here, unlike the settable tag of the brand adapter; router is
        // null in the map if setRouter was never called.
        AnalyseSender.getInstance().sendClickEvent("首页_奶纸_我购买过的", map);
    }
}
