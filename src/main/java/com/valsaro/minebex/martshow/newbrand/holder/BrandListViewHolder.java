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

    public int columnIndex;
    public int rowIndex;
    public TextView titleText, discountText;
    public PriceTextView priceText;
    public TextView originPriceText;
    public View itemView;
    public ImageView imageView;
    public IconPromotionView promotionView;
    private int imageSize = AppUtils3.getScreenWidth(AppGlobals.getApplication()) / 2;
    public TextView overseaTitleText;
    public ImageView overseaIcon;
    public View overseaContainer;
    public ImageView soldOutIcon;
    public TextView cmsPrefixText;
    public TextView cmsDescText;

    public MartShowItem item;
    public RelativeLayout bottomLayout;
    public TextView limitTitleText;
    public TextView limitTimeText;
    private RelativeLayout containerLayout;
    private boolean overseaItem;

    public BrandListViewHolder(View itemView, int columnIndex, int rowIndex, Context context, int itemColor) {
        super(itemView);
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
        this.itemView = itemView;

        promotionView = (IconPromotionView) itemView.findViewById(R.id.iconpromotion);
        originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
        priceText = (PriceTextView) itemView.findViewById(R.id.tv_price);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        discountText = (TextView) itemView.findViewById(R.id.tv_discount);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        overseaTitleText = (TextView) itemView.findViewById(R.id.tv_oversea_title);
        overseaIcon = (ImageView) itemView.findViewById(R.id.oversea_icon);
        overseaContainer = itemView.findViewById(R.id.ll_oversea_container);
        soldOutIcon = (ImageView) itemView.findViewById(R.id.iv_sold_out);
        cmsPrefixText = (TextView) itemView.findViewById(R.id.cms_prefix);
        cmsDescText = (TextView) itemView.findViewById(R.id.cms_desc);

        ViewGroup.LayoutParams imageLayout = imageView.getLayoutParams();
        imageLayout.width = imageLayout.height = imageSize;
        imageView.setLayoutParams(imageLayout);

        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        limitTitleText = (TextView) itemView.findViewById(R.id.tv_limit_title);
        limitTimeText = (TextView) itemView.findViewById(R.id.tv_limit_time);
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);

        overseaItem = itemColor == ContextCompat.getColor(context, R.color.base_oversea_color);
        int width = AppUtils3.getScreenWidth(context);
        // the bottom area's height scales with the screen width (750 wide design)
        RelativeLayout.LayoutParams layoutParams;
        int height;
        if (overseaItem) {
            height = width * 200 / 750;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            height = width * 162 / 750;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_image);
        containerLayout.setLayoutParams(layoutParams);
    }
}
