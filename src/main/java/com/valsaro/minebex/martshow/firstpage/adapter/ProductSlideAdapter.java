/*
 * Shows up to six products of an ad in a horizontal list, followed by a see-more cell. bindAds
 * trims the ad's child entries to the first six and stores the parent Ads, its target as a
 * fallback, and its rid. The count is the entry count plus one, so the last position is see-more
 * (type 1). Tapping a product resolves its own target, falling back to the parent target, and
 * opens a new Ads stamped with the rid. Tapping see-more opens the stored parent Ads. Cell sizes
 * come from the view width at construction and are applied once per holder.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动的商品列表，末尾带查看更多
 */
public class ProductSlideAdapter extends HeaderFooterAdapter<AdsKids> {

    /**
     * Product cell width and image square side, 240/750 of the width passed in; for 1080 pixels
     * that is 1080*240/750 = 345.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private LayoutInflater inflater;

    /**
     * Fallback target for products that have none; taken from the parent ad in bindAds.
     */
    private String defaultTarget = "";
    private Ads ads = null; // 用于点击查看更多，读取target和rid
    private int rid = 0; // item埋点所需rid

    /**
     * viewWidth is the list width in pixels. The ratio is applied only here, so a later width
     * change needs a new adapter.
     */
    public ProductSlideAdapter(Context context, int viewWidth) {
        super(context, new ArrayList<AdsKids>());
        itemWidth = viewWidth * 240 / 750;
        // itemHeight equals itemWidth, so the holder's use of it as the root width keeps cells as
        // wide as their images.
        itemHeight = itemWidth;
        inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // item数据绑定
    public void bindAds(Ads ads) {
        defaultTarget = ads.target;
        this.rid = ads.rid;
        this.ads = ads;
        //只显示六个产品+查看更多，如果多于六个，截取一下
        if(ads.mAdsKids.size() > 6){
            // subList(0,6) covers indices 0 to 5. Example: ten entries give six products and a
            // count of 7.
            List<AdsKids> adsList = ads.mAdsKids.subList(0,6);
            mData.clear();
            mData.addAll(adsList);
        }else{
            mData.clear();
            mData.addAll(ads.mAdsKids);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup absListView, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Type 0 is a product; any other value gets the see-more layout.
        if (viewType == 0) {
            View root = inflater.inflate(R.layout.martshow_item_martshow_product_slide_rvitem,
                    absListView, false);
            holder = new ProductSlideHolder(root);
        } else {
            // viewType == 1
            View root = inflater.inflate(R.layout.martshow_item_martshow_product_slide_seemore,
                    absListView, false);
            holder = new ProductSeeAllHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (getBasicItemType(position) == 0) {
            // Direct indexing is in range because the count is size+1, so every position before
            // the last falls inside mData.
            bindProduct((ProductSlideHolder) holder, mData.get(position));
        } else if (getBasicItemType(position) == 1) {
            bindSeeAll((ProductSeeAllHolder) holder);
        }
    }

    /**
     * 数据装填
     */
    private void bindProduct(ProductSlideHolder holder, AdsKids item) {
        if (item != null) {
            // The target is captured at bind time, but the fallback and rid are read at tap time,
            // so they reflect the latest bindAds.
            final String target = item.mTarget;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    String resolveTarget = resolveTarget(target);
                    // An empty own target combined with an empty fallback yields null, which makes
                    // the tap do nothing.
                    if (!TextUtils.isEmpty(resolveTarget)) {
                        Ads ad = new Ads();
                        ad.target = resolveTarget;
                        ad.rid = rid;
                        openAd(ad);
                    }
                }
            });
            ImageLoader.with(mContext).middle().placeholderMiddle().load(item.mImg)
                    .into(holder.image);
            // The empty branch clears a title left over from a recycled cell.
            if (!TextUtils.isEmpty(item.mTitle)) {
                holder.title.setText(item.mTitle);
            } else {
                holder.title.setText("");
            }
            holder.price.setPrice(item.mPrice);
        }
    }

    /**
     * Keeps a non-empty own target; otherwise uses defaultTarget, and returns null when that is
     * empty too. Example: an empty own target with a non-empty default returns the default.
     */
    private String resolveTarget(String target) {
        String afterResolveTarget = target;
        if (TextUtils.isEmpty(afterResolveTarget)) {
            if (TextUtils.isEmpty(defaultTarget)) {
                afterResolveTarget = null;
            } else {
                afterResolveTarget = defaultTarget;
            }
        }
        return afterResolveTarget;
    }

    /**
     * 查看更多的点击
     */
    private void bindSeeAll(ProductSeeAllHolder holder) {
        // The listener reads ads when tapped, not when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                openAd(ads);
            }
        });
    }

    private void openAd(Ads ad) {
        // A null ad, as when see-more is tapped before bindAds, is ignored.
        if (ad != null) {
            AdRouter.openAd(ad, mContext);
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Example: with six products the count is 7, so position 6 is see-more.
        return position == getBasicItemCount() - 1 ? 1 : 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size() + 1;
    }

    private class ProductSlideHolder extends RecyclerView.ViewHolder {
        private LinearLayout root = null;
        private ImageView image = null;
        private TextView title = null;
        private PriceTextView price = null;

        public ProductSlideHolder(View root) {
            super(root);
            // The size is set once at creation because every product cell has the same dimensions;
            // recycled holders keep it.
            RecyclerView.LayoutParams rootParams = new RecyclerView.LayoutParams(
                    itemHeight, LinearLayout.LayoutParams.MATCH_PARENT);
            this.root = (LinearLayout) root.findViewById(R.id.ll_root);
            this.root.setLayoutParams(rootParams);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(itemWidth,
                    itemWidth);
            image = (ImageView) root.findViewById(R.id.iv_product_img);
            image.setLayoutParams(imageParams);

            title = (TextView) root.findViewById(R.id.tv_title);
            price = (PriceTextView) root.findViewById(R.id.tv_price);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class ProductSeeAllHolder extends RecyclerView.ViewHolder {

        LinearLayout seeAll;

        public ProductSeeAllHolder(View root) {
            super(root);
            // The see-more cell takes the product width and the full row height, set once per
            // holder.
            RelativeLayout.LayoutParams seeAllParams = new RelativeLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            seeAll = (LinearLayout) root.findViewById(R.id.ll_see_all);
            seeAll.setLayoutParams(seeAllParams);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
