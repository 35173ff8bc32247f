/*
 * Holds the views of one product card and fixes its image size from the screen width. The
 * constructor finds the child views by id and sizes the image area; the adapter then writes to the
 * public fields on each bind. For a screenWidth of 1080, the container is 540 high and the image
 * is 540 by 540, a square half the screen wide. Integer division turns 1081 into 540 as well.
 */
package com.valsaro.minebex.store.search.adapter.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.store.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 1x2模式下的商品
 */
public final class Holder1x2Product {

    /**
     * The fields are public because the adapter sets them directly. imgContainer stays private
     * because only this constructor uses it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        //展示商品图片
        public ImageView productImage;
        // 卖完标签
        public ImageView soldOutImage;
        //商品描述
        public TextView titleText;
        //商品价格
        public PriceTextView price;
        //折扣标签
        public TextView saleTip;
        //商品图片容器
        private RelativeLayout imgContainer;
        //原价
        public TextView priceOri;
        public IconPromotionView iconPromotionView;

        public MyViewHolder(View container, int screenWidth) {
            super(container);
            imgContainer = (RelativeLayout) container.findViewById(R.id.rl_img_container);
            rootView = container;
            // Builds fresh LinearLayout params, which assumes the container's parent is a
            // LinearLayout. Replacing the params also drops any margins set in the layout file.
            imgContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2));
            productImage = (ImageView) container.findViewById(R.id.iv_product);
            productImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2));
            soldOutImage = (ImageView) container.findViewById(R.id.iv_none);
            titleText = (TextView) container.findViewById(R.id.tv_desc);
            price = (PriceTextView) container.findViewById(R.id.tv_price);
            priceOri = (TextView) container.findViewById(R.id.tv_price_ori);
            // setFlags replaces every paint flag with these two, so the original price is always
            // drawn struck through and anti-aliased.
            priceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            saleTip = (TextView) container.findViewById(R.id.tv_discount);
            iconPromotionView = (IconPromotionView) container.findViewById(R.id.ipv_product);
        }
    }
}
