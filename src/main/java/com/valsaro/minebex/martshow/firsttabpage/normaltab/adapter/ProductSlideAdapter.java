/*
 * Adapter for a horizontal strip of products taken from one Ads entry. setAds replaces the rows
 * with that entry's children and keeps its rid, and each bound row shows image, price, original
 * price and promotion icons. Every row and its image are sized as a square column derived from
 * screen width, and a tap opens a new Ads built from the product plus the stored rid.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;

/**
 * 商品横滑列表适配器
 */
public class ProductSlideAdapter extends HeaderFooterAdapter<AdsKids> {

    private LayoutInflater inflater = null;

    /**
     * Column width in pixels, computed as screen width * 198 / 750 with integer division; e.g. a
     * 1080 px screen gives 285.
     */
    private int itemSize = 0;
    private Context context = null;
    /**
     * rid of the last Ads passed to setAds, stamped on every click target built in
     * onBindBasicItemView.
     */
    private int adsId = 0;

    public ProductSlideAdapter(Context context) {
        super(context, new ArrayList<AdsKids>());

        inflater = LayoutInflater.from(context);
        itemSize = ScreenSizeUtil.getScreenWidth(context) * 198 / 750;
        this.context = context;
    }

    /**
     * Replaces the rows rather than appending, taking mAdsKids as given.
     */
    public void setAds(Ads ads) {
        mData.clear();
        mData.addAll(ads.mAdsKids);
        adsId = ads.rid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
        View rootView = inflater.inflate(R.layout.martshow_layout_product_silde_items, viewGroup, false);
        return new ProductViewHolder(rootView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        // A null child returns early and leaves the holder showing whatever it was bound to
        // before.
        final AdsKids product = mData.get(position);
        if (product == null) {
            return;
        }
        ProductViewHolder productViewHolder = (ProductViewHolder)viewHolder;
        // A fresh Ads per bind carries only iid, rid and target, which is all AdRouter receives on
        // click; rows with an empty target ignore taps.
        final Ads ads = new Ads();
        ads.iid = product.mIId;
        ads.rid = adsId;
        ads.target = product.mTarget;
        ImageLoader.with(context).load(product.mImg).small().placeholderSmall()
                .into(productViewHolder.productImage);
        productViewHolder.priceView.setPrice(product.mPrice);
        productViewHolder.originPriceView.setOrigiPrice(product.mOriPrice);
        LabelViews.showIconPromotions(context,product.mIconPromotions,productViewHolder.tagsLayout);

        productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ads.target)) {
                    AdRouter.openAd(ads, context);
                }
            }
        });
    }

    /**
     * Single view type, so every holder is a ProductViewHolder and the cast in onBindBasicItemView
     * holds.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private RelativeLayout imageContainer;
        private ImageView productImage;
        private LinearLayout tagsLayout;
        private PriceTextView priceView;
        private PriceTextView originPriceView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // Layout params are replaced in code, so the root width, the container and the image
            // all follow itemSize whatever the layout file says, and the root height fills the
            // parent.
            rootLayout = (LinearLayout)itemView.findViewById(R.id.ll_root);
            rootLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    itemSize,ViewGroup.LayoutParams.MATCH_PARENT));

            imageContainer = (RelativeLayout)itemView.findViewById(R.id.rl_img_container);
            imageContainer.setLayoutParams(new LinearLayout.LayoutParams(itemSize,itemSize));

            productImage = (ImageView)itemView.findViewById(R.id.iv_product_img);
            productImage.setLayoutParams(new RelativeLayout.LayoutParams(itemSize,itemSize));

            tagsLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_tags);
            priceView = (PriceTextView)itemView.findViewById(R.id.tv_price);
            originPriceView = (PriceTextView)itemView.findViewById(R.id.tv_origin_price);
        }
    }
}
