/*
 * Holds the views of one product cell and restyles its bottom bar from the bound item's stock and
 * time-limited purchase window. bindItem only stores the item, and refreshState reads it together
 * with the two colors given to the constructor. So refreshState must run after bindItem, and it
 * can run again to update the countdown text.
 */
package com.valsaro.minebex.martshow.brand.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

public class BrandProductViewHolder extends RecyclerView.ViewHolder {
    /**
     * Background color for bottomLayout while a purchase window is running; endedColor is used
     * once the type-1 window end is reached exactly.
     */
    private int activeColor;
    private int endedColor;
    public View itemView;
    public RelativeLayout containerLayout;
    public CustomImageView productImage;
    public RelativeLayout defaultContainer;
    public TextView tagText;
    public PriceTextView priceText;
    public LinearLayout shipmentContainer;
    public TextView overseaShipmentText;
    public TextView titleText;
    public MartShowItem item;
    public CustomImageView newImage;
    public PriceTextView originPriceText;
    public TextView discountText;
    public ImageView countryIcon;
    public RelativeLayout bottomLayout;
    public TextView nameText;
    public TextView timeText;
    public CustomImageView soldOutImage;
    public IconPromotionView iconPromotionView;

    /**
     * Each view is found by ID once here; an ID missing from the layout leaves that field null,
     * and refreshState throws if it uses that field.
     */
    public BrandProductViewHolder(View view, int activeColor, int endedColor) {
        super(view);
        this.activeColor = activeColor;
        this.endedColor = endedColor;
        this.itemView = view;
        this.titleText = (TextView) view.findViewById(R.id.group_buying_title);
        this.productImage = (CustomImageView) view.findViewById(R.id.group_buying_img);
        this.priceText = (PriceTextView) view.findViewById(R.id.tv_price);
        this.originPriceText = (PriceTextView) view.findViewById(R.id.tv_origin_price);
        this.discountText = (TextView) view.findViewById(R.id.tv_discount);
        this.soldOutImage = (CustomImageView) view.findViewById(R.id.group_sellout_img);
        this.newImage = (CustomImageView) view.findViewById(R.id.iv_new_pic);
        this.countryIcon = (ImageView) view.findViewById(R.id.iv_country_icon);
        this.overseaShipmentText = (TextView) view.findViewById(R.id.tv_oversea_shipment_title);
        this.shipmentContainer = (LinearLayout) view.findViewById(R.id.ll_shipment_title);
        this.iconPromotionView = (IconPromotionView) view.findViewById(R.id.icon_promotion_view);
        this.containerLayout = (RelativeLayout) view.findViewById(R.id.main_container);
        this.defaultContainer = (RelativeLayout) view.findViewById(R.id.main_container_default);
        this.tagText = (TextView) view.findViewById(R.id.tv_tag);
        this.bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        this.nameText = (TextView) view.findViewById(R.id.tv_title);
        this.timeText = (TextView) view.findViewById(R.id.tv_time);
    }

    public void bindItem(MartShowItem martShowItem) {
        this.item = martShowItem;
    }

    /**
     * Does nothing until bindItem has supplied an item. Only the type-1 running branch makes
     * timeText visible again; bottomLayout and nameText are not set back to VISIBLE here, so a
     * reused holder that once showed a sold-out item keeps them hidden unless other code restores
     * them.
     */
    public void refreshState() {
        if (this.item != null) {
            // Zero or negative stock counts as sold out: the bar, name and time are hidden and no
            // time check runs.
            if (this.item.mStock < 1) {
                this.bottomLayout.setVisibility(View.GONE);
                this.nameText.setVisibility(View.GONE);
                this.timeText.setVisibility(View.GONE);
                return;
            }
            // This single value is compared against both mGmtBegin and mGmtEnd, and the outer
            // check skips any window whose begin is still ahead of it.
            long timeOffset = TimeUtils.elapsedSince(0);
            if (this.item.mLimitPurchaseModel != null && this.item.mLimitPurchaseModel.mGmtBegin <= timeOffset) {
                if (this.item.mLimitPurchaseModel.mType == 1) {
                    // Running window, begin <= t < end. With begin 100 and end 200, t 150 shows
                    // the remaining time, t 200 takes the ended branch, and t 250 matches neither,
                    // so the bar keeps whatever it showed before.
                    if (this.item.mLimitPurchaseModel.mGmtBegin <= timeOffset && this.item.mLimitPurchaseModel.mGmtEnd > timeOffset) {
                        if (this.timeText.getVisibility() == View.GONE) {
                            this.timeText.setVisibility(View.VISIBLE);
                        }
                        this.bottomLayout.setBackgroundColor(this.activeColor);
                        this.timeText.setText("剩" + TimeUtils.formatDhms(TimeUtils.secondsUntil(this.item.mLimitPurchaseModel.mGmtEnd)));
                    } else if (this.item.mLimitPurchaseModel.mGmtEnd == timeOffset) {
                        this.bottomLayout.setBackgroundColor(this.endedColor);
                        this.timeText.setText("已结束");
                    }
                } else if (this.item.mLimitPurchaseModel.mType == 2 && this.item.mLimitPurchaseModel.mStatus == 1 && this.item.mLimitPurchaseModel.mGmtBegin == timeOffset) {
                    this.bottomLayout.setBackgroundColor(this.activeColor);
                }
            }
        }
    }
}
