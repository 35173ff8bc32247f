/*
 * Holds the views of one product cell in a brand's product list, for an adapter to fill. The
 * constructor makes the product image a square half the screen width wide and sizes the area below
 * it from the screen width, using a taller ratio when the passed item color equals the oversea
 * base color. The two status colors and the item field are stored for the caller; no code here
 * reads them.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.newbrand.model.MartShowItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 商品列表holder
 */
public class BrandListViewHolder extends RecyclerView.ViewHolder {

    public int activeColor;
    public int endedColor;
    public TextView titleView, saleTipView;
    public PriceTextView priceView;
    public TextView oriPriceView;
    /**
     * Shadows the ViewHolder's own itemView field; the constructor assigns it the same view.
     */
    public View itemView;
    public ImageView productImage;
    public IconPromotionView iconPromotionView;
    /**
     * Computed during field initialization, before the constructor body runs; a 1080 px wide
     * screen gives 540.
     */
    private int imageSize = AppUtils3.getScreenWidth(AppGlobals.getApplication()) / 2;
    public TextView deliveryView;
    public ImageView countryIcon;
    public View overseaContainer;
    public ImageView soldOutView;
    public TextView cmsPrefixView;
    public TextView cmsDescView;

    /**
     * Public and never set here; the code that binds this holder owns its value.
     */
    public MartShowItem item;
    public RelativeLayout limitContainer;
    public TextView limitTitle;
    public TextView limitCountdown;
    private RelativeLayout containerLayout;
    private boolean overseaItem;

    public BrandListViewHolder(View itemView, int activeColor, int endedColor, Context context, int itemColor) {
        super(itemView);
        this.activeColor = activeColor;
        this.endedColor = endedColor;
        this.itemView = itemView;

        iconPromotionView = (IconPromotionView) itemView.findViewById(R.id.iconpromotion);
        oriPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
        priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        saleTipView = (TextView) itemView.findViewById(R.id.tv_discount);
        productImage = (ImageView) itemView.findViewById(R.id.iv_image);
        deliveryView = (TextView) itemView.findViewById(R.id.tv_oversea_title);
        countryIcon = (ImageView) itemView.findViewById(R.id.oversea_icon);
        overseaContainer = itemView.findViewById(R.id.ll_oversea_container);
        soldOutView = (ImageView) itemView.findViewById(R.id.iv_sold_out);
        cmsPrefixView = (TextView) itemView.findViewById(R.id.cms_prefix);
        cmsDescView = (TextView) itemView.findViewById(R.id.cms_desc);

        ViewGroup.LayoutParams imageLayout = productImage.getLayoutParams();
        // Equal width and height make the product image square.
        imageLayout.width = imageLayout.height = imageSize;
        productImage.setLayoutParams(imageLayout);

        limitContainer = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        limitTitle = (TextView) itemView.findViewById(R.id.tv_limit_title);
        limitCountdown = (TextView) itemView.findViewById(R.id.tv_limit_time);
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);

        // Exact integer comparison, so only the exact oversea resource color selects the taller
        // layout.
        overseaItem = itemColor == ContextCompat.getColor(context, R.color.base_oversea_color);
        int width = AppUtils3.getScreenWidth(context);
        // the bottom area's height scales with the screen width (750 wide design)
        RelativeLayout.LayoutParams layoutParams;
        int height;
        if (overseaItem) {
            // On a 1080 px wide screen: 1080 * 200 / 750 = 288 px for oversea items, and 1080 *
            // 162 / 750 = 233 px otherwise, with integer division dropping the fraction.
            height = width * 200 / 750;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            height = width * 162 / 750;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        // The new params replace any rules the layout file set, so the rule placing the area below
        // the image is added again here.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_image);
        containerLayout.setLayoutParams(layoutParams);
    }
}
