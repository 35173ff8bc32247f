/*
 * Shows one destination product per grid cell with its image and title, and sends a click either
 * through AdsDispatcher or straight to the product page. Every bind resets the image, the title
 * and the click listener, so a recycled cell carries nothing over from its previous item.
 * DestinationPagerAdapter creates one of these for each page.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.modle.HomeDataResult;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.List;

/**
 * 目的地推荐的一页商品：图片和标题。点击按 target 跳转，没有 target 时打开商品页。
 * Padding items (no image, no title, no target, no iid) show empty and do nothing.
 */
public class FamilyDestinationAdapter extends RecyclerListAdapter<HomeDataResult.DestinationRecomed.RecomendTravelItem> {

    public FamilyDestinationAdapter(Context context, List<HomeDataResult.DestinationRecomed.RecomendTravelItem> data) {
        // The list is passed as it is, with no substitution, and getBasicItemCount treats null as
        // zero rows.
        super(context, data);
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.family_item_destination_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final HomeDataResult.DestinationRecomed.RecomendTravelItem item = mData.get(position);
        ProductHolder productHolder = (ProductHolder) holder;
        // When the image URL is empty the image is cleared, so a recycled cell does not keep
        // showing the previous item's picture.
        if (!TextUtils.isEmpty(item.mImg)) {
            ImageLoader.with(mContext).load(item.mImg).placeholderMiddle().into(productHolder.imageView);
        } else {
            productHolder.imageView.setImageDrawable(null);
        }
        productHolder.titleView.setText(item.mTitle);
        productHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty target takes priority, and the iid is used only when there is no
                // target. For example, an empty target with mIid 1024 opens the product page with
                // iid "1024", while an empty target with mIid 0 does nothing.
                if (!TextUtils.isEmpty(item.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mTarget;
                    AdsDispatcher.handleClick(ads, mContext);
                } else if (item.mIid > 0) {
                    Bundle bundle = new Bundle();
                    // The router bundle carries the iid as a string, not a number.
                    bundle.putString("iid", String.valueOf(item.mIid));
                    HBRouter.open(mContext, "minebex://bb/base/product", bundle);
                }
            }
        });
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;

        ProductHolder(View itemView) {
            super(itemView);
            // The layout must provide both ids. They are looked up once per holder.
            imageView = (ImageView) itemView.findViewById(R.id.iv_product_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_product_title);
        }
    }
}
