/*
 * Binds the AdsKids entries of one Ads object as item cards, followed by a single trailing "see
 * all" card. getDataCount reserves one extra slot for that card, getDataItemViewType marks only
 * that last slot as type 1, and createItemViewHolder inflates the layout that matches each type.
 * Binding an item decides whether the card shows prices and which click path it takes, and leaves
 * the priced flag set for that item. The see-all card reads that flag to pick its height. Item
 * clicks open either a detail page or AdsDispatcher, and each one is reported through
 * PageAnalyseManager.
 */
package com.valsaro.minebex.oversea.adapter;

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

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.OverseaR;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

@PageTrack2
public class AdsKidsAdapter extends BaseHeaderFooterAdapter<AdsKids> {
    private Ads ads;
    private Fragment fragment8;
    /**
     * Written by every item bind and read when the see-all card is bound, so that card's height
     * follows whichever item was bound most recently before it.
     */
    private boolean priced;
    /**
     * Computed once and shared by both holders as their card margins.
     */
    private int padding;
    /**
     * Side length of the square item image set in ItemHolder.
     */
    private int itemWidth;
    /**
     * The taller height is used when the last bound item showed a price row, the shorter one when
     * it did not.
     */
    private int seeAllHeight;
    private int normalHeight;

    public AdsKidsAdapter(Context context, Ads ads, Fragment fragment8) {
        // The AdsKids list becomes the base adapter's data, while the whole Ads object is kept so
        // the see-all card can dispatch it.
        super(context, ads.mAdsKids);
        this.ads = ads;
        this.fragment8 = fragment8;
        padding = OverseaHelper.dp2px(MineBexApplication.getInstance(), 12.0F);
        itemWidth = OverseaHelper.dp2px(120.0F);
        seeAllHeight = OverseaHelper.dp2px(174.0F);
        normalHeight = OverseaHelper.dp2px(142.0F);
        Class<Hack> hackClass = Hack.class;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every slot except the last reports -10, so any other type, here 1, gets the see-all
        // layout.
        if (viewType == -10) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(OverseaR.Layout2.overesa_layout_selected_items, null);
            return new ItemHolder(itemView);
        } else {
            View seeAllView = LayoutInflater.from(parent.getContext())
                    .inflate(OverseaR.Layout2.overesa_layout_see_all, null);
            return new SeeAllHolder(seeAllView);
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getDataItemViewType(position) == -10) {
            // Type -10 only occurs for positions before the trailing slot, so this position always
            // indexes inside data.
            final AdsKids adsKids = (AdsKids) getItem(position);
            // A fresh Ads is built on each bind, holding only this entry's target and iid, so the
            // click handlers below act on this item and not on the adapter-level ads.
            final Ads adsItem = new Ads();
            adsItem.target = adsKids.mTarget;
            adsItem.iid = adsKids.mIId;
            final ItemHolder itemHolder = (ItemHolder) holder;
            //商品类型且有价格时显示价格
            if (TextUtils.equals(adsKids.mType, "item") && adsKids.mPrice > 0 && adsKids.mOriPrice > 0) {
                priced = true;
                itemHolder.priceLayout.setVisibility(View.VISIBLE);
                itemHolder.price.setPrice(adsKids.mPrice);
                itemHolder.origPrice.setOrigiPrice(adsKids.mOriPrice);
                itemHolder.title.setText(adsKids.mTitle);
                itemHolder.title.setGravity(Gravity.NO_GRAVITY);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        Class<Hack> hackClass = Hack.class;
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The cast requires the adapter to have been built with an Activity as its
                        // context.
                        OverseaRouter.openDetail((Activity) context, adsItem.iid);
                        Map<String, Object> eventMap = new HashMap<String, Object>();
                        eventMap.put("type", 1);
                        eventMap.put("title", adsItem.iid);
                        // position is captured as it was at bind time.
                        eventMap.put("position", position);
                        PageAnalyseManager.getInstance().trackAdClick(fragment8, "精选活动_点击", eventMap);
                    }
                });
            } else {
                priced = false;
                itemHolder.priceLayout.setVisibility(View.GONE);
                itemHolder.title.setGravity(Gravity.CENTER);
                itemHolder.title.setText(adsKids.mTitle);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        Class<Hack> hackClass = Hack.class;
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // With no target, the click is only tracked and nothing is opened.
                        if (adsItem.target != null) {
                            openAd(adsItem);
                        }

                        Map<String, Object> eventMap = new HashMap<String, Object>();
                        eventMap.put("type", 1);
                        eventMap.put("title", adsItem.title);
                        eventMap.put("position", position);
                        PageAnalyseManager.getInstance().trackAdClick(fragment8, "精选活动_点击", eventMap);
                    }
                });
            }
            itemHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(context).load(adsKids.mImg).productStyle().into(itemHolder.image);

            // Promotion icons are only applied when the list is non-null and non-empty.
            if (adsKids.mIconPromotions != null && adsKids.mIconPromotions.size() > 0) {
                ImageLabelUtils.setPromotionIcons(context, adsKids.mIconPromotions, itemHolder.promoLayout);
            }
        } else {
            SeeAllHolder seeAllHolder = (SeeAllHolder) holder;
            // Chooses the height from the priced flag, then applies it to the see-all view through
            // its layout params.
            if (priced) {
                seeAllHolder.seeAllParams.height = seeAllHeight;
            } else {
                seeAllHolder.seeAllParams.height = normalHeight;
            }
            seeAllHolder.seeAllView.setLayoutParams(seeAllHolder.seeAllParams);
            seeAllHolder.seeAllView.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // The see-all card dispatches the adapter-level Ads, not any single entry.
                    openAd(ads);
                }
            });
        }
    }

    private void openAd(Ads ads) {
        AdsDispatcher.handleClick(ads, context);
    }


    @Override
    public int getDataItemViewType(int position) {
        // Example: with 3 entries, getDataCount returns 4, positions 0 to 2 give -10, and position
        // 3 gives 1.
        if (position == getDataCount() - 1) {
            return 1;
        }
        return -10;
    }

    @Override
    public int getDataCount() {
        // The +1 is the see-all slot. Null data yields 0, so no see-all card is shown either.
        return data == null ? 0 : data.size() + 1;
    }

    class SeeAllHolder extends RecyclerView.ViewHolder {
        LinearLayout seeAllView;
        RelativeLayout.LayoutParams seeAllParams;

        public SeeAllHolder(View itemView) {
            super(itemView);
            seeAllView = (LinearLayout) itemView.findViewById(OverseaR.Id.ll_see_all);
            // The starting height is the taller one. Each bind overwrites it before the params are
            // applied.
            seeAllParams = new RelativeLayout.LayoutParams(OverseaHelper.dp2px(context, 120.0F), seeAllHeight);
            seeAllParams.setMargins(padding, padding, padding, 0);
            Class<Hack> hackClass = Hack.class;
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        CustomImageView image;
        TextView title;
        PriceTextView price;
        PriceTextView origPrice;
        LinearLayout priceLayout;
        LinearLayout promoLayout;
        LinearLayout.LayoutParams params;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView.findViewById(OverseaR.Id.item_img);
            title = (TextView) itemView.findViewById(OverseaR.Id.tv_item_title);
            price = (PriceTextView) itemView.findViewById(OverseaR.Id.tv_price);
            origPrice = (PriceTextView) itemView.findViewById(OverseaR.Id.tv_origin_price);
            priceLayout = (LinearLayout) itemView.findViewById(OverseaR.Id.ll_price);
            promoLayout = (LinearLayout) itemView.findViewById(OverseaR.Id.ll_icon_promotions);
            // The image is made square at itemWidth, with top and left margins of padding.
            params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            params.setMargins(padding, padding, 0, 0);
            image.setLayoutParams(params);
            Class<Hack> hackClass = Hack.class;
        }
    }
}
