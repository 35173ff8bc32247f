/*
 * Holds the views of a product row in the store list as public fields for binding code;
 * StoreItemClickListener reads context from it to open a product.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 商品列表条目
 */
public class StoreProductHolder extends RecyclerView.ViewHolder {

    /**
     * Read by StoreItemClickListener as the context for HBRouter.open.
     */
    public Context context;

    public ImageView mainImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView promotionText;
    public IconPromotionView iconPromotion;
    public PriceTextView priceText;
    public LinearLayout tagContainer;
    public VipPriceInfoView vipPriceInfo;
    public ImageView tagImage;

    /**
     * No field is assigned in this class; the views and context are filled in from outside.
     */
    protected StoreProductHolder() {
        super(null);
    }
}
