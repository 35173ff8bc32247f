/*
 * View holder for the seller promotion row. create inflates the row layout without attaching it,
 * and the private constructor finds the icon and text views. context is kept so
 * SellerPromotionImageListener can measure the screen and SellerPromotionClickListener can
 * navigate.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.store.R;

public class SellerPromotionHolder extends RecyclerView.ViewHolder {

    public Context context;

    /**
     * Package-private so SellerPromotionImageListener can resize it when its bitmap arrives.
     */
    ImageView iconImage;
    public TextView promotionText;

    private SellerPromotionHolder(View view, Context context) {
        super(view);
        this.context = context;
        this.iconImage = (ImageView) view.findViewById(R.id.store_home_item_seller_promotion_iv);
        this.promotionText = (TextView) view.findViewById(R.id.store_home_item_seller_promotion_tv);
    }

    /**
     * The parent is used only for layout parameters; RecyclerView attaches the view.
     */
    public static SellerPromotionHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_item_seller_promotion_layout, parent, false);
        return new SellerPromotionHolder(view, context);
    }
}
