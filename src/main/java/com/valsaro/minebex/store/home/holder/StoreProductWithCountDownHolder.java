/*
 * Holds the views of one countdown-style product cell in a RecyclerView list. create inflates the
 * layout, and the constructor looks up each child view and sizes the image area once. Callers fill
 * the public views and set hotSaleItem. StoreProductWithCountDownHolder$1 reads hotSaleItem and
 * context when the cell is tapped.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.home.model.HotSaleItemModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class StoreProductWithCountDownHolder extends RecyclerView.ViewHolder{

    /**
     * The constructor is private, so instances come only from create. The context is kept so the
     * tap listener can route through it.
     */
    private StoreProductWithCountDownHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The image area spans the full width and is half the screen width tall, using integer
        // division. A 1080 px wide screen gives 540 px, and a 1081 px screen also gives 540 px.
        int maxHeight = AppUtils3.getScreenWidth(context) / 2;
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                maxHeight);
        fl_img_container = itemView.findViewById(R.id.fl_img_container);
        fl_img_container.setLayoutParams(imageLayoutParams);
        iconPromotionView = itemView.findViewById(R.id.ipv_product);
        productImage = itemView.findViewById(R.id.iv_product);
        descText = itemView.findViewById(R.id.tv_desc);
        priceView = itemView.findViewById(R.id.tv_price);
        oriPriceText = itemView.findViewById(R.id.tv_price_ori);
        // setFlags replaces the paint's whole flag set, so the original-price text keeps only
        // strike-through and anti-aliasing.
        oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        discountText = itemView.findViewById(R.id.tv_discount);
        limitTimeText = itemView.findViewById(R.id.tv_limit_time);
        priceContainer = itemView.findViewById(R.id.ll_price_container);
        vipPriceInfoView = itemView.findViewById(R.id.vip_price_info);
    }

    public Context context;
    public IconPromotionView iconPromotionView;
    public ImageView productImage;
    public TextView descText;
    public PriceTextView priceView;
    public TextView oriPriceText;
    public TextView discountText;
    public LinearLayout priceContainer;
    public VipPriceInfoView vipPriceInfoView;
    private TextView limitTimeText;
    private FrameLayout fl_img_container;
    /**
     * The item currently bound to this cell. It starts null and is read by
     * StoreProductWithCountDownHolder$1 on each tap.
     */
    public HotSaleItemModel hotSaleItem;

    public static StoreProductWithCountDownHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds item views itself. parent is passed only
        // so the layout's root parameters resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_product_countdown_holder_view, parent, false);
        StoreProductWithCountDownHolder holder = new StoreProductWithCountDownHolder(context, view);

        return holder;
    }

}
