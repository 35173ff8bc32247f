/*
 * Feeds a horizontal RecyclerView row of offer cards from one Ads object, followed by one trailing
 * see-all cell. bindAds copies the ad's child entries into mData and keeps the parent Ads and its
 * rid. The item count is the entry count plus one, so the last position is the see-all cell (type
 * 1) and every earlier position is a card (type 0). A card tap wraps its entry in a new Ads
 * carrying the kept rid and passes it to AdRouter. The see-all tap opens the parent Ads itself, so
 * bindAds must have run before that cell is tapped.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;

/**
 * 首页新样式新人专享
 */
public class NewMemberAdapter extends HeaderFooterAdapter<AdsKids> {

    /**
     * Width in pixels of every card and of the see-all cell, fixed at construction as 200/750 of
     * the screen width; on a 1080-pixel screen that is 1080*200/750 = 288.
     */
    private int itemWidth = 0;
    private LayoutInflater inflater = null;
    /**
     * Parent ad set by bindAds; the see-all tap opens it, and it is null until bindAds runs.
     */
    private Ads ads;
    /**
     * rid of the parent ad, copied into each card's tap Ads so the opened ad carries it.
     */
    private int rid = 0;

    /**
     * Starts with an empty list, so before bindAds the count is 1 and only the see-all cell shows.
     */
    public NewMemberAdapter(Context context,
                            Fragment fragment) {
        super(context, new ArrayList<AdsKids>());
        // Multiplying before dividing keeps integer math from truncating: 200/750 alone would be
        // 0.
        itemWidth = ScreenSizeUtil.getScreenWidth(context) * 200 / 750;
        inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * ads and its mAdsKids are read without a null check, so both must be non-null. No notify call
     * is made here.
     */
    public void bindAds(Ads ads) {
        this.ads = ads;
        rid = ads.rid;
        // Clearing first makes a second call replace the previous entries instead of appending;
        // duplicates inside mAdsKids are kept as they are.
        mData.clear();
        mData.addAll(ads.mAdsKids);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getBasicItemType: 0 builds a card, any other value builds the
        // see-all layout.
        if (viewType == 0) {
            viewHolder = new NewMemberHolder(inflater.inflate(R.layout.martshow_layout_new_member_items,
                    parent, false));
        } else {
            viewHolder = new NewMemberSeeAllHolder(inflater.inflate(
                    R.layout.martshow_item_martshow_product_slide_seemore, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (getBasicItemType(position) == 0) {
            AdsKids item = getItem(position);
            // When the entry is null the holder is not rebound.
            if (item != null) {
                // A new Ads is built on each bind, so each listener captures its own target, iid,
                // title and the adapter's rid.
                final Ads productAd = new Ads();
                productAd.target = item.mTargetUrl;
                productAd.iid = item.mIId;
                productAd.title = item.mTitle;
                productAd.rid = rid;
                NewMemberHolder newMemberHolder = (NewMemberHolder) holder;
                // Forces the card to itemWidth wide and the full row height, overriding the
                // inflated size.
                RecyclerView.LayoutParams rootViewLayoutParams =
                        new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                newMemberHolder.root.setLayoutParams(rootViewLayoutParams);
                newMemberHolder.price.setPrice(item.mPrice);
                newMemberHolder.originPrice.setOrigiPrice(item.mOriPrice);
                newMemberHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // A card whose entry has no target URL ignores taps.
                        if (!TextUtils.isEmpty(productAd.target)) {
                            openAd(productAd);
                        }
                    }
                });
                // Both the block and the image become itemWidth squares; the RelativeLayout params
                // go to the image and the LinearLayout params go to the block.
                RelativeLayout.LayoutParams imageBlockParams =
                        new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                LinearLayout.LayoutParams imageParams =
                        new LinearLayout.LayoutParams(itemWidth, itemWidth);
                newMemberHolder.imageBlock.setLayoutParams(imageParams);
                newMemberHolder.image.setLayoutParams(imageBlockParams);
                // FIT_XY stretches the picture to fill the square, ignoring its aspect ratio.
                newMemberHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(mContext).load(item.mImg).middle().placeholderMiddle().into(newMemberHolder.image);
            }
        } else {
            // Only the last position reaches here; the see-all cell gets the card width and full
            // height.
            NewMemberSeeAllHolder seeAllHolder = (NewMemberSeeAllHolder) holder;
            RelativeLayout.LayoutParams seeAllParams =
                    new RelativeLayout.LayoutParams(itemWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            seeAllHolder.seeAll.setLayoutParams(seeAllParams);
            seeAllHolder.seeAll.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // ads is read at tap time, so the tap opens whatever the latest bindAds
                    // stored; an empty parent target makes the cell ignore taps.
                    if (!TextUtils.isEmpty(ads.target)) {
                        openAd(ads);
                    }
                }
            });
        }
    }

    private void openAd(Ads ads) {
        AdRouter.openAd(ads, mContext);
    }

    @Override
    public int getBasicItemType(int position) {
        // Only the final position is type 1. Example: three entries give count 4, so positions 0
        // to 2 are cards and 3 is see-all; with no entries, position 0 is see-all.
        return position == getBasicItemCount() - 1 ? 1 : 0;
    }

    @Override
    public int getBasicItemCount() {
        // The +1 reserves the see-all cell at the end.
        return mData == null ? 0 : mData.size() + 1;
    }

    /**
     * Views are looked up once per inflated card and reused when the holder is recycled.
     */
    class NewMemberHolder extends RecyclerView.ViewHolder {
        LinearLayout root = null;
        RelativeLayout imageBlock;
        ImageView image;
        PriceTextView price;
        PriceTextView originPrice;
        LinearLayout priceLayout;

        public NewMemberHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            imageBlock = (RelativeLayout) itemView.findViewById(R.id.rl_img_block);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class NewMemberSeeAllHolder extends RecyclerView.ViewHolder {
        LinearLayout seeAll;

        public NewMemberSeeAllHolder(View itemView) {
            super(itemView);
            seeAll = (LinearLayout) itemView.findViewById(R.id.ll_see_all);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

}
