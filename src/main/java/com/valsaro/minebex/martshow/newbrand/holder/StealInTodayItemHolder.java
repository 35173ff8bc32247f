/*
 * Holds the views of one product card: image, sold-out mark, title icon, promotion, price, title,
 * subtitle, a count label, state text and a sales progress bar. It also keeps its type, position
 * and bound model in public fields. createRoundedBackground builds a filled rounded rectangle in
 * any given colour.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.newbrand.model.HotItemSingleModel;
import com.valsaro.minebex.martshow.newbrand.view.ProductSaleProgressBar;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class StealInTodayItemHolder extends RecyclerView.ViewHolder {
    public int position;
    public int type;
    public View itemView;
    public ImageView mainIcon;
    public ImageView soldOutIcon;
    public ImageView titleIcon;
    public IconPromotionView promotionView;
    public PriceTextView price;
    public TextView title;
    public TextView subtitle;
    public TextView ribNum;
    public TextView stateText;
    public ProductSaleProgressBar progressBar;

    /**
     * Not set by the constructor, so it stays null until other code assigns it.
     */
    public HotItemSingleModel model;

    public StealInTodayItemHolder(View itemView, int type, int pos) {
        super(itemView);
        this.type = type;
        position = pos;
        this.itemView = itemView;

        mainIcon = (ImageView) itemView.findViewById(R.id.main_icon);
        soldOutIcon = (ImageView) itemView.findViewById(R.id.iv_sold_out);
        titleIcon = (ImageView) itemView.findViewById(R.id.title_icon);
        promotionView = (IconPromotionView) itemView.findViewById(R.id.icon_promotion_view);
        price = (PriceTextView) itemView.findViewById(R.id.price);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        ribNum = (TextView) itemView.findViewById(R.id.tv_rib_num);
        progressBar = (ProductSaleProgressBar) itemView.findViewById(R.id.sale_progressbar);
        stateText = (TextView) itemView.findViewById(R.id.tv_state);
    }

    /**
     * Builds a new drawable on every call, so views that use it do not share a drawable's state.
     */
    public static GradientDrawable createRoundedBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The radius of 8 is in pixels, so the rounding looks smaller on denser screens.
        drawable.setCornerRadius(8);

        return drawable;
    }
}
