/*
 * Holds the views of one recommendation row. The brand header has a country icon, logo, country
 * text and title, and three product slots sit under recommend_01 to recommend_03, each with an
 * image, a description and a price. The constructor sizes every slot from the screen width and
 * puts a shadow behind the container. activity is public, and RecommendHolder$1 reads it to start
 * pages.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.martshow.R;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;

public class RecommendHolder extends RecyclerView.ViewHolder {
    /**
     * Refers to the same view as ViewHolder's own itemView field.
     */
    public View itemView;
    public Activity activity;
    public ImageView countryIcon;
    public ImageView logoIcon;
    public TextView countryText;
    public TextView titleText;
    private View container;
    private View recommend01;
    private View recommend02;
    private View recommend03;
    public ImageView productIcon1;
    public TextView productDesc1;
    public PriceTextView productPrice1;
    public ImageView productIcon2;
    public TextView productDesc2;
    public PriceTextView productPrice2;
    public ImageView productIcon3;
    public TextView productDesc3;
    public PriceTextView productPrice3;
    /**
     * Each slot is 226/750 of the screen width, taken from the application context when the holder
     * is built. For example, 1080 pixels gives 1080 * 226 / 750 = 325.44, cast to 325.
     */
    private int itemWidth = (int) (AppUtils3.getScreenWidth(AppGlobals.getApplication()) * 226.0f / 750.0f); //计算每一个小条目的宽度


    public RecommendHolder(View itemView, Activity activity) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;

        countryIcon = (ImageView) itemView.findViewById(R.id.iv_country_icon);
        logoIcon = (ImageView) itemView.findViewById(R.id.iv_square_recommend_logo);
        countryText = (TextView) itemView.findViewById(R.id.tv_brand_country);
        titleText = (TextView) itemView.findViewById(R.id.tv_recommend_title);

        container = itemView.findViewById(R.id.rl_container);
        recommend01 = itemView.findViewById(R.id.recommend_01);
        recommend02 = itemView.findViewById(R.id.recommend_02);
        recommend03 = itemView.findViewById(R.id.recommend_03);

        // The slots reuse the same child ids, so each lookup runs on its own slot view. A search
        // on itemView would find only the first slot's views.
        productIcon1 = (ImageView) recommend01.findViewById(R.id.iv_recommend_product);
        productDesc1 = (TextView) recommend01.findViewById(R.id.tv_recomment_product_desc);
        productPrice1 = (PriceTextView) recommend01.findViewById(R.id.tv_recommend_product_price);

        productIcon2 = (ImageView) recommend02.findViewById(R.id.iv_recommend_product);
        productDesc2 = (TextView) recommend02.findViewById(R.id.tv_recomment_product_desc);
        productPrice2 = (PriceTextView) recommend02.findViewById(R.id.tv_recommend_product_price);

        productIcon3 = (ImageView) recommend03.findViewById(R.id.iv_recommend_product);
        productDesc3 = (TextView) recommend03.findViewById(R.id.tv_recomment_product_desc);
        productPrice3 = (PriceTextView) recommend03.findViewById(R.id.tv_recommend_product_price);


        // Images become squares of itemWidth. Their params are changed in place without
        // setLayoutParams, which works because it happens before the first layout pass.
        productIcon1.getLayoutParams().width = itemWidth;
        productIcon2.getLayoutParams().width = itemWidth;
        productIcon3.getLayoutParams().width = itemWidth;

        productIcon1.getLayoutParams().height = itemWidth;
        productIcon2.getLayoutParams().height = itemWidth;
        productIcon3.getLayoutParams().height = itemWidth;

        // Descriptions get the image's width so the text lines up under each picture.
        productDesc1.getLayoutParams().width = itemWidth;
        productDesc2.getLayoutParams().width = itemWidth;
        productDesc3.getLayoutParams().width = itemWidth;


        // The shadow is black at alpha 0x1f, moved down by 1 with a blur radius of 5.
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x1f000000)
                .setShadowDy(1)
                .setShadowRadius(5);

        // No reference to the helper is kept. The container gets a white fill, drawn with radii
        // of 10 over the shadow.
        container.setBackgroundColor(0xFFFFFFFF);
        ShadowViewHelper.bindShadowHelper(shadowProperty, container, 10.0f, 10.0f);
    }
}
