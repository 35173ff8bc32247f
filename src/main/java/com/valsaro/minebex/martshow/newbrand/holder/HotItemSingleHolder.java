/*
 * Holds the views of a single-item row and styles its sale-state label. setModel stores the item,
 * and updateState then reads its stock and sale window. A sold-out item shows the badge on a flat
 * soldOutColor; an in-stock item inside its window gets a rounded saleColor background.
 * updateState does nothing until a model is set.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.newbrand.model.HotItemSingleModel;
import com.valsaro.minebex.martshow.newbrand.view.ProductSaleProgressBar;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class HotItemSingleHolder extends RecyclerView.ViewHolder {
    private int saleColor;//可售样式背景
    private int soldOutColor;//售罄样式背景
    private HotItemSingleModel model;
    public View itemView;
    public ImageView mainIcon;
    public ImageView soldOutIcon;
    public ImageView titleIcon;//标题图标
    public IconPromotionView promotionView;
    public PriceTextView price;
    public TextView title;
    public TextView subtitle;
    public TextView ribNum;
    public TextView stateText;//售卖进度文本
    public ProductSaleProgressBar progressBar;//售卖进度条

    public HotItemSingleHolder(View itemView, int saleColor, int soldOutColor) {
        super(itemView);
        this.saleColor = saleColor;
        this.soldOutColor = soldOutColor;
        this.itemView = itemView;
        mainIcon = (ImageView) itemView.findViewById(R.id.main_icon);
        soldOutIcon = (ImageView) itemView.findViewById(R.id.iv_sold_out);
        titleIcon = (ImageView) itemView.findViewById(R.id.title_icon);
        promotionView = (IconPromotionView) itemView.findViewById(R.id.icon_promotion_view);
        price = (PriceTextView) itemView.findViewById(R.id.price);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        ribNum = (TextView) itemView.findViewById(R.id.tv_rib_num);
        stateText = (TextView) itemView.findViewById(R.id.tv_state);
        progressBar = (ProductSaleProgressBar) itemView.findViewById(R.id.sale_progressbar);
    }

    public void setModel(HotItemSingleModel model) {
        this.model = model;
    }

    /**
     * The time comes from TimeUtils.elapsedSince(0L), and the window is inclusive at both ends:
     * with mGmtBegin 100 and mGmtEnd 200, a time of 200 still counts as on sale. Outside the
     * window an in-stock item only hides the badge, leaving the label's text and background as
     * before.
     */
    public void updateState(){
        if (model != null){
            if (model.mSurplusStock == 0) {
                soldOutIcon.setVisibility(View.VISIBLE);
                stateText.setText("");
                stateText.setBackgroundColor(soldOutColor);
            } else {
                soldOutIcon.setVisibility(View.GONE);
                long serverTime = TimeUtils.elapsedSince(0L);
                if (serverTime >= model.mGmtBegin && model.mGmtEnd >= serverTime) {
                    stateText.setText("");
                    stateText.setBackgroundDrawable(createBackground(saleColor));
                }
            }
        }
    }

    /**
     * Builds a new rectangle per call. The radius of 8 is in pixels, since
     * GradientDrawable.setCornerRadius takes pixels.
     */
    public GradientDrawable createBackground(int color){
        GradientDrawable sqrt = new GradientDrawable();
        sqrt.setShape(GradientDrawable.RECTANGLE);
        sqrt.setColor(color);
        sqrt.setCornerRadius(8.0F);
        return sqrt;
    }
}
