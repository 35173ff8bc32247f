/*
 * Shows the child AdsKids of one parent Ads as tiles, followed by a final "see all" tile.
 * getBasicItemCount adds one slot after the data. getBasicItemType gives that last slot type 1 and
 * every other slot type -10, and both view creation and binding branch on that type. Priced "item"
 * children open item detail and log a click. Other children open their target through AdRouter,
 * and the see-all tile opens the parent Ads. priceShown is written by each item bind and read by
 * the see-all bind, so it holds the state of the item bound most recently.
 */
package com.valsaro.minebex.oversea.adapter;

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
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

@PageTrack2
public class OverseaSelectedItemsAdapter extends HeaderFooterAdapter<AdsKids> {

    /**
     * These pixel sizes are computed once when the adapter is created, from dp values converted
     * with the application's display metrics.
     */
    private int edgeMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 12);//边缘的margin  12dp
    private int itemWidth = DisplayUtils.dip2px(90);//90dp
    private int itemSpacing = DisplayUtils.dip2px(AppHelper.getApplication(), 13);//13dp
    private int footerMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 18);//18dp

    private Ads ads;
    private Fragment fragment;
    /**
     * This flag is shared across binds and changes whenever a child tile is bound.
     */
    private boolean priceShown;

    public OverseaSelectedItemsAdapter(Context context, Ads ads, Fragment fragment) {
        // The parent's mAdsKids list becomes the base adapter's data, so ads must not be null
        // here.
        super(context, ads.mAdsKids);
        this.ads = ads;
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -10) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .oversea_layout_selected_items, null));
        } else {
            return new SeeAllHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .oversea_layout_see_all, null));
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (getBasicItemType(position) == -10) {
            final AdsKids kid = getItem(position);
            // 拼装 Ads 给 openAds()
            final Ads adItem = new Ads();
            // The Ads built here carries only target and iid, which are the fields the two click
            // paths read.
            adItem.target = kid.mTarget;
            adItem.iid = kid.mIId;

            final ItemHolder itemHolder = (ItemHolder) holder;
            // A tile shows prices only for type "item" with both prices above zero. For example,
            // an "item" with mPrice 0 takes the else branch and gets a centered title with no
            // prices.
            if (TextUtils.equals(kid.mType, "item") && kid.mPrice > 0 && kid.mOriPrice > 0) {
                priceShown = true;
                itemHolder.priceView.setVisibility(View.VISIBLE);
                itemHolder.originPriceView.setVisibility(View.VISIBLE);
                itemHolder.priceView.setPrice(kid.mPrice);
                itemHolder.originPriceView.setOrigiPrice(kid.mOriPrice);
                itemHolder.titleView.setText(kid.mTitle);
                itemHolder.titleView.setGravity(Gravity.NO_GRAVITY);

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext is cast to Activity, so this adapter must be built with an
                        // Activity context.
                        OverseaNavigator.openItemDetail((Activity) mContext, adItem.iid);

                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 1);
                        map.put("title", adItem.iid);
                        // The captured position is the index among the basic items, and it is
                        // logged with the item's iid.
                        map.put("position", position);
                        PageAnalyseManager.getInstance().trackAdClick(fragment, "精选活动_点击", map);
                    }
                });

            } else {
                priceShown = false;
                itemHolder.priceView.setVisibility(View.GONE);
                itemHolder.originPriceView.setVisibility(View.GONE);
                itemHolder.titleView.setGravity(Gravity.CENTER);
                itemHolder.titleView.setText(kid.mTitle);

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A child without a target does nothing when tapped.
                        if (adItem.target != null) {
                            openAds(adItem);
                        }
                    }
                });
            }

            // FIT_XY stretches the image to fill the square set up in ItemHolder.
            itemHolder.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(mContext).load(kid.mImg).placeholderMiddle().middle().into(itemHolder.itemImage);
            LabelViews.showIconPromotions(mContext, kid.mIconPromotions, itemHolder.promotionContainer);
        } else {
            final SeeAllHolder seeAllHolder = (SeeAllHolder) holder;
            if (priceShown) {
                seeAllHolder.seeAllParams.setMargins(edgeMargin, edgeMargin, edgeMargin, 0);
            } else {
                seeAllHolder.seeAllParams.setMargins(edgeMargin, edgeMargin, edgeMargin, 0);
            }
            // The params are built once in SeeAllHolder; only the margins are set on each bind
            // before they are applied.
            seeAllHolder.seeAllLayout.setLayoutParams(seeAllHolder.seeAllParams);
            seeAllHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The see-all tile routes the parent Ads, not one of its children.
                    openAds(ads);
                }
            });
        }
    }

    private void openAds(Ads adItem) {
        AdRouter.openAd(adItem, mContext);
    }

    @Override
    public int getBasicItemType(int position) {
        // For example, with three children the count is 4, so position 3 has type 1 and positions
        // 0 to 2 have type -10.
        return position == getBasicItemCount() - 1 ? 1 : -10;
    }


    @Override
    public int getBasicItemCount() {
        // A null list gives no tiles at all, not even the see-all tile, while an empty list gives
        // the see-all tile alone.
        return mData == null ? 0 : mData.size() + 1;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        CustomImageView itemImage;
        TextView titleView;
        PriceTextView priceView;
        PriceTextView originPriceView;
        LinearLayout promotionContainer;
        RelativeLayout.LayoutParams imageParams;

        public ItemHolder(View view) {
            super(view);
            itemImage = ((CustomImageView) view.findViewById(R.id.item_img));
            titleView = ((TextView) view.findViewById(R.id.tv_item_title));
            priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            originPriceView = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            promotionContainer = ((LinearLayout) view.findViewById(R.id.ll_icon_promotions));

            // The image is fixed to a square of itemWidth on each side, with left and top margins
            // of edgeMargin.
            imageParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            imageParams.setMargins(edgeMargin, edgeMargin, 0, 0);
            itemImage.setLayoutParams(imageParams);
        }
    }

    class SeeAllHolder extends RecyclerView.ViewHolder {
        LinearLayout seeAllLayout;
        LinearLayout.LayoutParams seeAllParams;

        public SeeAllHolder(View view) {
            super(view);
            seeAllLayout = ((LinearLayout) view.findViewById(R.id.ll_see_all));
            // The tile is 90dp wide and takes the parent's full height.
            seeAllParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 90), LinearLayout
                    .LayoutParams.MATCH_PARENT);
        }
    }
}
