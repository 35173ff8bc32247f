/*
 * Shows product cards from MilkDiaperProductItem entries, each half the screen wide. The
 * constructor computes that width once, and each ViewHolder applies it to the card width and to
 * the heights of the product image and the sold-out overlay. onBindViewHolder fills price, image,
 * promotion icons, description and discount, then sets the delivery and stock indicators. A click
 * only opens the item's target; no analytics event is sent, unlike the brand and recommend
 * adapters.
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
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperProductItem;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class MilkDiaperProductsAdapter extends PageRecyclerViewAdapter<MilkDiaperProductItem> {
    private int itemSize;

    public MilkDiaperProductsAdapter(Context context, List<MilkDiaperProductItem> items) {
        super(context, items);

        // Integer half of the screen width, e.g. 1080 / 2 = 540 px, or 1079 / 2 = 539 for an odd
        // width.
        itemSize = DisplayUtils.getScreenWidth(mContext) / 2;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_ptd, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        final MilkDiaperProductItem item = mList.get(position);

        vh.mTvPrice.setPrice(item.mPrice);

        ImageLoader.with(mContext).load(item.mImg).itemImageStyle().productListStyle().into(vh.mIvProductImg);

        LabelIconUtils.showIconPromotions(mContext, item.mIconPromotions, vh.mLlPromotionsContaner);
        LabelIconUtils.setIconText(mContext, vh.mTvProductDes, item.mProductIcon, item.mDesc);

        vh.mTvDiscount.setText(item.mPromotionInfo);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                HBRouter.open(mContext, item.mTarget);
            }
        });

        // Tip and country icon appear only as a pair; if either string is null or empty, both are
        // hidden. INVISIBLE rather than GONE keeps their space, so cards with and without delivery
        // info keep the same layout.
        if (TextUtils.isEmpty(item.mDeliveryTip) || TextUtils.isEmpty(item.mCountryIcon)) {
            vh.mTvDeliveryTip.setVisibility(View.INVISIBLE);
            vh.mIvDeliveryIcon.setVisibility(View.INVISIBLE);
        } else {
            vh.mTvDeliveryTip.setVisibility(View.VISIBLE);
            vh.mIvDeliveryIcon.setVisibility(View.VISIBLE);

            vh.mTvDeliveryTip.setText(item.mDeliveryTip);
            ImageLoader.with(mContext).load(item.mCountryIcon).into(vh.mIvDeliveryIcon);
        }

        // The overlay shows only for a stock of exactly 0; any other value, negative included,
        // hides it. Both branches set visibility, so a recycled holder does not keep the previous
        // item's state.
        if (item.mStock == 0) {
            vh.mIvSellOut.setVisibility(View.VISIBLE);
        } else {
            vh.mIvSellOut.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever Conditions.isEmpty rejects mList, so RecyclerView never asks to bind
        // from a list it treats as empty.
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
        @BindView(R.id.tv_discount)
        TextView mTvDiscount;
        @BindView(R.id.tv_delivery_tip)
        TextView mTvDeliveryTip;
        @BindView(R.id.iv_delivery_icon)
        ImageView mIvDeliveryIcon;
        @BindView(R.id.tv_price)
        PriceTextView mTvPrice;

        public ViewHolder(View itemView) {
            super(itemView);

            // Binding must come first because the fields stay null until ButterKnife fills them.
            ButterKnife.bind(this, itemView);

            // Card width and image height share itemSize, so the image is square when it spans the
            // card.
            itemView.getLayoutParams().width = itemSize;
            mIvProductImg.getLayoutParams().height = itemSize;
            mIvSellOut.getLayoutParams().height = itemSize;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
