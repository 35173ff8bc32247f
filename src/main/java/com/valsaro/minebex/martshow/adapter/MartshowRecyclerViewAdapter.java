/*
 * Adapter for a row of selected AdsKids entries followed by one trailing see-all tile. Entries of
 * type item with positive current and original prices bind as products with a price row and open
 * the item detail. Other entries bind as ads with a centered title and are routed through
 * AdRouter. Both kinds record the same click event. The hasSelectedItem flag, set while entries
 * are bound, decides the height of the see-all tile, so the tile's height depends on what was
 * bound before it.
 */
package com.valsaro.minebex.martshow.adapter;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartshowRecyclerViewAdapter extends BaseRecyclerViewAdapter<AdsKids> {

    private int itemImageSize; //商品图片尺寸
    private int margin; //margin间隔
    private int seeAllItemHeight; //有精选内容时查看按钮高度
    private int seeAllDefaultHeight; //无精选内容时查看按钮高度
    /**
     * Written on every entry bind and read when the see-all tile binds, so it reflects the last
     * entry bound, not the whole list.
     */
    private boolean hasSelectedItem; //是否有精选内容
    private Ads seeAllAds; //查看更多对应的ads
    private Fragment fragment;



    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -10 marks a normal entry; any other value, in practice 1, builds the see-all tile.
        if (viewType == -10) {
            // Inflated without a parent, so the layout parameters on the root element of the XML
            // are not applied.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_layout_selected_items, null));
        } else {
            return new SeeAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_layout_see_all, null));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == -10) {
            final AdsKids adsKids = getItem(position);
            // A fresh Ads object is filled with the entry's target and iid for use by the click
            // handlers.
            final Ads ads = new Ads();
            ads.target = adsKids.mTarget;
            ads.iid = adsKids.mIId;
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Product entries need type item and both prices above zero, for example price 5900
            // with original 9900; an original price of 0 sends the entry to the ad layout.
            if (TextUtils.equals(adsKids.mType, "item") && adsKids.mPrice > 0 && adsKids.mOriPrice > 0) { //精选content
                hasSelectedItem = true;
                viewHolder.priceLayout.setVisibility(View.VISIBLE);
                viewHolder.price.setPrice(adsKids.mPrice);
                viewHolder.originalPrice.setOrigiPrice(adsKids.mOriPrice);
                viewHolder.title.setText(adsKids.mTitle);
                viewHolder.title.setGravity(Gravity.NO_GRAVITY);
                // The listener captures the position at bind time, and that is the position the
                // tracking event reports.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrandShowRouter.openOverseaItemDetail((Activity) mContext, ads.iid);
                        Map<String, Object> args = new HashMap<>();
                        args.put("type", 1);
                        args.put("title", ads.title);
                        args.put("item_id", ads.iid);
                        args.put("position", position);
                        EventTracker.getInstance().trackEvent(fragment, "精选活动_点击", args);
                    }
                });
            } else {
                hasSelectedItem = false;
                viewHolder.priceLayout.setVisibility(View.GONE);
                viewHolder.title.setGravity(Gravity.CENTER);
                viewHolder.title.setText(adsKids.mTitle);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //图片提示中跳转
                        // Without a target, a tap only records the tracking event.
                        if (ads.target != null) {
                            AdRouter.openAd(ads, mContext);
                        }
                        Map<String, Object> args = new HashMap<>();
                        args.put("type", 1);
                        args.put("title", ads.title);
                        args.put("item_id", ads.iid);
                        args.put("position", position);
                        EventTracker.getInstance().trackEvent(fragment, "精选活动_点击", args);
                    }
                });
            }
            // FIT_XY stretches the image to the square size that the holder set.
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageRequest request = ImageLoader.with(mContext);
            request.displayType = 3;
            request.prepare().load(adsKids.mImg).into(viewHolder.image);

            //商品促销标签
            if (adsKids.mIconPromotions != null && adsKids.mIconPromotions.size() > 0){
                LabelIconUtils.showIconPromotions(mContext, adsKids.mIconPromotions, viewHolder.promotionLayout);
            }
        } else {
            SeeAllViewHolder viewHolder = (SeeAllViewHolder) holder;
            // The height follows whether the last entry bound was a product.
            if (hasSelectedItem) {
                viewHolder.layoutParams.height = seeAllItemHeight;
            } else {
                viewHolder.layoutParams.height = seeAllDefaultHeight;
            }
            // The parameters are assigned again so that the changed height triggers a new layout.
            viewHolder.seeAllLayout.setLayoutParams(viewHolder.layoutParams);
            viewHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(seeAllAds, mContext);
                }
            });
        }
    }

    /**
     * The last adapter position is always the see-all tile: with three entries, positions 0 to 2
     * return -10 and position 3 returns 1.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return -10;
        }
    }

    @Override
    public final int getItemCount() {
        // An empty list still yields 1, so only the tile shows; a null list shows nothing.
        if (mData == null) {
            return 0;
        } else {
            return mData.size() + 1;  //+1是SeeAllViewHolder
        }
    }

    /**
     * mContext and mData both start as null. getItemCount returns 0 while mData is null.
     */
    protected MartshowRecyclerViewAdapter() {
        super((Context) null, (List) null);
    }


    /**
     * Inner class, so it reads itemImageSize and margin from the adapter when it is constructed;
     * later changes to those fields do not reach holders that already exist.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {

        CustomImageView image;
        TextView title;
        PriceTextView price;
        PriceTextView originalPrice;
        LinearLayout priceLayout;
        LinearLayout promotionLayout;
        private LinearLayout.LayoutParams imageLayoutParams;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originalPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price);
            promotionLayout = (LinearLayout) itemView.findViewById(R.id.ll_icon_promotions);

            imageLayoutParams = new LinearLayout.LayoutParams(itemImageSize, itemImageSize);
            imageLayoutParams.setMargins(margin, margin, 0, 0);
            image.setLayoutParams(imageLayoutParams);
        }
    }

    /**
     * Builds its layout parameters once, 103dp wide and seeAllItemHeight tall, with left, top and
     * right margins; onBindViewHolder then only changes the height.
     */
    final class SeeAllViewHolder extends RecyclerView.ViewHolder {

        LinearLayout seeAllLayout;
        RelativeLayout.LayoutParams layoutParams;


        public SeeAllViewHolder(View itemView) {
            super(itemView);
            seeAllLayout = (LinearLayout) itemView.findViewById(R.id.ll_see_all);

            layoutParams = new RelativeLayout.LayoutParams(AppUtils3.dpToPx(mContext, 103.0F), seeAllItemHeight);
            layoutParams.setMargins(margin, margin, margin, 0);
        }
    }
}
