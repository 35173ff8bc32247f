/*
 * Shows a horizontal strip of ad entries followed by one extra see-all cell. getItemCount2 counts
 * one more row than the data list. getItemViewType2 marks the last position -1 and every other -2,
 * and onCreateHolder and onBindHolder branch on that code to build and fill an ItemViewHolder or a
 * SeeAllViewHolder. Product entries with both prices above zero get prices, a title and a click
 * handler. The see-all cell opens whatever Ads object setAds last stored. margin and itemSize are
 * computed once per adapter and shared by both holder kinds.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横滑广告适配器
 */
public class HorizontalAdsAdapter extends PageRecyclerViewAdapter<AdsKids> {

    /**
     * Ads opened by the see-all cell; it stays null until setAds is called.
     */
    Ads ads;
    // 边距12dp
    private int margin = AppUtils3.dpToPx(AppGlobals.getApplication(), 12);
    // 图片尺寸90dp
    private int itemSize = AppUtils3.dpToPx(90F);

    public HorizontalAdsAdapter(Context context, List<AdsKids> ads) {
        super(context, ads);
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        // -2 is the code getItemViewType2 gives every position but the last, so any other code, in
        // practice -1, yields the see-all holder.
        if (viewType == -2) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.martshow_item_horizontal_ads, null));
        } else {
            return new SeeAllViewHolder(LayoutInflater.from(mContext).inflate(R.layout.martshow_item_see_all, null));
        }
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Uses the same codes as onCreateHolder, so the cast below matches the holder created for
        // this position.
        if (getItemViewType2(position) == -2) {
            final AdsKids kids = getItem(position);
            // A fresh Ads is built on each bind to carry the entry's target and iid; the click
            // fallback reads iid from it.
            final Ads ad = new Ads();
            ad.target = kids.mTarget;
            ad.iid = kids.mIId;

            final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // Only entries of type "item" with both price and original price above zero get
            // prices, title and a click handler. For example, an item with mOriPrice 0 skips this
            // block and keeps only its image and promotion icons.
            if (TextUtils.equals(kids.mType, "item") && kids.mPrice > 0 && kids.mOriPrice > 0) {
                // 商品 可以显示标题 价格等
                itemViewHolder.priceView.setVisibility(View.VISIBLE);
                itemViewHolder.originPriceView.setVisibility(View.VISIBLE);
                itemViewHolder.priceView.setPrice(kids.mPrice);
                itemViewHolder.originPriceView.setOrigiPrice(kids.mOriPrice);
                itemViewHolder.titleView.setText(kids.mTitle);
                itemViewHolder.titleView.setGravity(Gravity.NO_GRAVITY);
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 有跳转链接优先跳转
                        if (!TextUtils.isEmpty(kids.mTarget)) {
                            HBRouter.open(mContext, kids.mTarget);
                        } else {
                            // The cast requires the adapter to have been created with an Activity
                            // context.
                            BrandShowRouter.openOverseaItemDetail((Activity) mContext, ad.iid);
                            Map<String, Object> propertyKeyValues = new HashMap<>();
                            propertyKeyValues.put("type", 1);
                            propertyKeyValues.put("title", ad.iid);
                            propertyKeyValues.put("position", position);
                            EventTracker.getInstance().trackClickEvent(mContext, "精选活动_点击", propertyKeyValues);
                        }
                    }
                });
            }
            // The image is stretched to the fixed 90dp square set up in ItemViewHolder. The
            // request's mode is set before display.
            itemViewHolder.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageRequest request = ImageLoader.with(mContext).load(kids.mImg).build();
            request.mode = 3;
            request.display(itemViewHolder.itemImage);
            // Promotion icons are filled for every data entry, product or not.
            LabelIconUtils.showIconPromotions(mContext, kids.mIconPromotions, itemViewHolder.promotionsLayout);
        } else {
            SeeAllViewHolder seeAllViewHolder = (SeeAllViewHolder) viewHolder;
            // The see-all cell is 90dp wide and full height, with a 12dp margin on the left, top
            // and right and none at the bottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils3.dpToPx(mContext, 90F), ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, margin, margin, 0);
            seeAllViewHolder.seeAllLayout.setLayoutParams(params);
            seeAllViewHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the Ads last given to setAds, read at tap time, so a later setAds
                    // call also affects cells already bound.
                    AdRouter.openAd(ads, mContext);
                }
            });
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        // The extra row counted by getItemCount2 is always the last one. For example, with three
        // entries, positions 0 to 2 are ads and position 3 is see-all.
        if (position == getItemCount2() - 1) {
            return -1;
        }
        return -2;
    }

    @Override
    public final int getItemCount2() {
        // A null list gives no rows, not even the see-all cell. An empty list gives exactly one
        // row, the see-all cell.
        if (mData == null) {
            return 0;
        }
        return mData.size() + 1;
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        CustomImageView itemImage;
        TextView titleView;
        PriceTextView priceView;
        PriceTextView originPriceView;
        LinearLayout promotionsLayout;
        private RelativeLayout.LayoutParams imageParams;

        public ItemViewHolder(View view) {
            super(view);
            itemImage = (CustomImageView) view.findViewById(R.id.item_img);
            titleView = (TextView) view.findViewById(R.id.tv_item_title);
            priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            originPriceView = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            promotionsLayout = (LinearLayout) view.findViewById(R.id.ll_icon_promotions);
            // The image params are built once per holder, a 90dp square with 12dp left and top
            // margins, and reused on every bind.
            imageParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            imageParams.setMargins(margin, margin, 0, 0);
            itemImage.setLayoutParams(imageParams);
        }
    }

    final class SeeAllViewHolder extends RecyclerView.ViewHolder {
        LinearLayout seeAllLayout;

        public SeeAllViewHolder(View view) {
            super(view);
            seeAllLayout = (LinearLayout) view.findViewById(R.id.ll_see_all);
        }
    }
}
