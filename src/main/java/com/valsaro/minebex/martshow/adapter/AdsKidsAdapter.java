/*
 * Drives a horizontal strip of promoted entries in a RecyclerView, with one extra "see all" cell
 * after the last entry. Item and see-all cells are created and bound through the
 * HeaderFooterAdapter hooks, with getBasicItemType choosing the cell by position. Each entry is
 * bound either as a priced product, which opens an event page, or as a plain tile, which opens its
 * own ad target. Both kinds log the click. The see-all cell opens the section-level Ads passed to
 * the constructor, and its height depends on whether the last bound entry showed a price.
 */
package com.valsaro.minebex.martshow.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsKidsAdapter extends HeaderFooterAdapter<AdsKids> {
    /**
     * Pixel sizes converted once from dp: 103dp square images, a 174dp see-all cell when prices
     * are shown and a 142dp one when they are not.
     */
    private int itemWidth, seeAllHeight,seeAllShortHeight;
    private int padding;
    /**
     * Written on every item bind and read when the see-all cell binds, so the see-all height
     * follows whichever item cell was bound most recently.
     */
    private boolean hasPriceItem;//判断有没有有价格的商品
    /**
     * Section-level ad opened by the see-all cell; only the three-argument constructor sets it and
     * the fragment used for click tracking.
     */
    private Ads ads;
    private Fragment fragment;

    public AdsKidsAdapter(Context context,Ads ads,Fragment fragment) {
        super(context, ads.mAdsKids);
        this.ads = ads;
        this.fragment = fragment;
        // 5dp gap, used as the top and left margin of item images and as the top, left and right
        // margin of the see-all cell.
        padding = DisplayUtils.dip2px(AppHelper.getApplication(),5);
        itemWidth = DisplayUtils.dip2px(103);
        seeAllHeight = DisplayUtils.dip2px(174);
        seeAllShortHeight = DisplayUtils.dip2px(142);
    }

    public AdsKidsAdapter(Context context, List<AdsKids> items) {
        super(context, items);
        padding = DisplayUtils.dip2px(AppHelper.getApplication(),5);
        itemWidth = DisplayUtils.dip2px(103);
        seeAllHeight = DisplayUtils.dip2px(174);
        seeAllShortHeight = DisplayUtils.dip2px(142);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // -10 is the item type returned by getBasicItemType; any other type, in practice 1, gets
        // the see-all layout.
        if(viewType == -10){
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_layout_selected_items, null));
        }else{
            return new SeeAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_layout_see_all, null));
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if(getBasicItemType(position) == -10){
            final AdsKids item = getItem(position);
            // A per-item Ads is built here and shadows the section-level field, so item clicks
            // route to the entry's own target and iid.
            final Ads ads = new Ads();
            ads.target = item.mTarget;
            ads.iid = item.mIId;

            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // The price row is shown only for type "item" with both prices positive; for example,
            // a price of 0 falls through to the centred, price-less tile.
            if(TextUtils.equals(item.mType,"item") && item.mPrice > 0 && item.mOriPrice > 0){
                hasPriceItem = true;
                itemViewHolder.priceLayout.setVisibility(View.VISIBLE);
                itemViewHolder.priceView.setPrice(item.mPrice);
                itemViewHolder.originPriceView.setOrigiPrice(item.mOriPrice);
                itemViewHolder.titleView.setText(item.mTitle);
                itemViewHolder.titleView.setGravity(Gravity.NO_GRAVITY);
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Priced entries ignore the target and open the event by iid, and mContext
                        // must be an Activity for this cast.
                        BrandNavigator.openEvent((Activity) mContext,ads.iid);
                        Map<String,Object> extras = new HashMap<String,Object>();
                        extras.put("type",1);
                        extras.put("title",ads.title);
                        extras.put("item_id",ads.iid);
                        extras.put("position",position);
                        PageAnalyseManager.getInstance().onClick(fragment, "精选活动_点击", extras);
                    }
                });
            }else{
                hasPriceItem = false;
                itemViewHolder.priceLayout.setVisibility(View.GONE);
                itemViewHolder.titleView.setGravity(Gravity.CENTER);
                itemViewHolder.titleView.setText(item.mTitle);
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tile without a target opens nothing but still records the click below.
                        if(ads.target != null){
                            openAds(ads);
                        }
                        Map<String,Object> extras = new HashMap<String,Object>();
                        extras.put("type",1);
                        extras.put("title",ads.title);
                        extras.put("item_id",ads.iid);
                        extras.put("position",position);
                        PageAnalyseManager.getInstance().onClick(fragment, "精选活动_点击", extras);
                    }
                });
                }
            // FIT_XY stretches the picture to the square itemWidth × itemWidth bounds set in
            // ItemViewHolder.
            itemViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(mContext).middle().placeholderMiddle().load(item.mImg).into(itemViewHolder.imageView);
            // Promotion icons are only filled when the list is non-empty.
            if(item.mIconPromotions != null && item.mIconPromotions.size() > 0){
                LabelViews.showIconPromotions(mContext,item.mIconPromotions,itemViewHolder.promotionLayout);
            }
        }else{
            SeeAllViewHolder seeAllViewHolder = (SeeAllViewHolder)holder;
            if(hasPriceItem){
                // The taller height leaves room for the price row of neighbouring item cells.
                seeAllViewHolder.seeAllParams.height = seeAllHeight;
            }else{
                seeAllViewHolder.seeAllParams.height = seeAllShortHeight;
            }
            seeAllViewHolder.seeAllLayout.setLayoutParams(seeAllViewHolder.seeAllParams);
            seeAllViewHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAds(ads);
                }
            });
        }
    }

    private void openAds(Ads ads) {
        AdRouter.openAd(ads, mContext);
    }

    @Override
    public int getBasicItemType(int position) {
        // The extra cell always sits at the last index; with 4 entries the count is 5, positions
        // 0–3 are items (-10) and position 4 is see-all (1).
        return position == getBasicItemCount() - 1 ? 1 : -10;
    }

    @Override
    public int getBasicItemCount() {
        // Adds one slot for the see-all cell, but a null list yields no cells at all, not even
        // see-all.
        return mData == null ? 0 : mData.size() + 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        CustomImageView imageView;
        TextView titleView;
        PriceTextView originPriceView;
        PriceTextView priceView;
        LinearLayout priceLayout;
        LinearLayout promotionLayout;
        LinearLayout.LayoutParams imageParams;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (CustomImageView)itemView.findViewById(R.id.item_img);
            titleView = (TextView)itemView.findViewById(R.id.tv_item_title);
            priceView = (PriceTextView)itemView.findViewById(R.id.tv_price);
            originPriceView = (PriceTextView)itemView.findViewById(R.id.tv_origin_price);
            priceLayout = (LinearLayout)itemView.findViewById(R.id.ll_price);
            promotionLayout = (LinearLayout)itemView.findViewById(R.id.ll_icon_promotions);

            // Image size is fixed here at holder creation rather than per bind, so every item
            // image is the same square.
            imageParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            imageParams.setMargins(padding, padding, 0, 0);
            imageView.setLayoutParams(imageParams);
        }
    }

    class SeeAllViewHolder extends RecyclerView.ViewHolder{
        LinearLayout seeAllLayout;
        RelativeLayout.LayoutParams seeAllParams;

        public SeeAllViewHolder(View itemView) {
            super(itemView);
            seeAllLayout = (LinearLayout)itemView.findViewById(R.id.ll_see_all);
            // Starts at the taller height; onBindBasicItemView resets it on each bind before
            // applying.
            seeAllParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(mContext, 103), seeAllHeight);
            seeAllParams.setMargins(padding, padding, padding, 0);
        }
    }
}
