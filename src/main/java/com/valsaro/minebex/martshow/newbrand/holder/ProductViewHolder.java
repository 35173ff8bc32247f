/*
 * Holds the views of one product cell and drives its limited-purchase banner. The constructor
 * looks up each child view, stores the two banner colours it is given, and makes the image a
 * square whose side is half of ScreenSizeUtil.getScreenWidth. Call setItem first: bindLimitState
 * reads the stored item and returns at once when it is null. Otherwise bindLimitState shows or
 * hides the bottom banner and its countdown text according to stock, purchase type, and the time
 * value from TimeUtils.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * ProductViewHolder,商品布局holder
 *
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {

    public ProductViewHolder(View itemView, int promotionActiveColor, int promotionEndColor) {
        super(itemView);
        mPromotionActiveColor = promotionActiveColor;
        mPromotionEndColor = promotionEndColor;
        mView = itemView;
        mIconPromotionView = (IconPromotionView) itemView.findViewById(R.id.iconpromotion);
        mOriginPriceView = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
        mPriceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
        mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        mDiscountView = (TextView) itemView.findViewById(R.id.tv_discount);
        mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
        mOverseaTitleView = (TextView) itemView.findViewById(R.id.tv_oversea_title);
        mOverseaIconView = (ImageView) itemView.findViewById(R.id.oversea_icon);
        mOverseaContainer = itemView.findViewById(R.id.ll_oversea_container);
        mSoldOutIcon = (ImageView) itemView.findViewById(R.id.iv_sold_out);


        // mImageSize is already set at this point, even though the field is declared further down.
        // Field initializers run after super() and before the rest of the constructor body.
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.height = mImageSize;
        lp.width = mImageSize;
        mImageView.setLayoutParams(lp);

        mBottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        mLimitPurchaseLabel = (TextView) itemView.findViewById(R.id.tv_limit_title);
        mLimitPurchaseTime = (TextView) itemView.findViewById(R.id.tv_limit_time);

    }

    public MartShowItem mItem;

    public void setItem(MartShowItem mItem) {
        this.mItem = mItem;
    }

    public View mView;
    public IconPromotionView mIconPromotionView;
    public PriceTextView mOriginPriceView;
    public PriceTextView mPriceView;
    public TextView mTitleTextView;
    public TextView mDiscountView;

    public ImageView mImageView;

    public TextView mOverseaTitleView;
    public ImageView mOverseaIconView;
    public View mOverseaContainer;
    public ImageView mSoldOutIcon;

    /**
     * This size is computed once per holder from the application context.
     */
    private int mImageSize = ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) / 2;

    public RelativeLayout mBottomLayout;
    public TextView mLimitPurchaseLabel;
    public TextView mLimitPurchaseTime;
    private int mPromotionActiveColor;
    private int mPromotionEndColor;

    public void bindLimitState() {
        if (mItem == null)
            return;
        // Stock below 1 hides the banner, the label and the time text. The other branch never
        // hides these views; it can only make the time text visible.
        if (mItem.mStock < 1) {
            mBottomLayout.setVisibility(View.GONE);
            mLimitPurchaseLabel.setVisibility(View.GONE);
            mLimitPurchaseTime.setVisibility(View.GONE);
        } else {
            // The value from elapsedSince(0L) is compared directly with mGmtBegin and mGmtEnd, so
            // it must use the same unit and origin as those fields.
            long timeOffset = TimeUtils.elapsedSince(0L);
            if (mItem.mLimitPurchaseModel != null && mItem.mLimitPurchaseModel.mGmtBegin <= timeOffset) {
                //0不限购  1限时购  2抢购
                if (mItem.mLimitPurchaseModel.mType == 1) {
                    //活动进行中,显示剩余时间
                    if (mItem.mLimitPurchaseModel.mGmtBegin <= timeOffset && mItem.mLimitPurchaseModel.mGmtEnd > timeOffset) {

                        // Only the time view is made visible here. The banner and the label keep
                        // whatever visibility they had before.
                        if (mLimitPurchaseTime.getVisibility() == View.GONE) {
                            mLimitPurchaseTime.setVisibility(View.VISIBLE);
                        }
                        mBottomLayout.setBackgroundColor(mPromotionActiveColor);
                        // The remaining time comes from secondsUntil(mGmtEnd), formatted by
                        // formatDhms after the prefix character.
                        mLimitPurchaseTime.setText("剩" + TimeUtils.formatDhms(TimeUtils.secondsUntil(mItem.mLimitPurchaseModel.mGmtEnd)));
                    } else if (mItem.mLimitPurchaseModel.mGmtEnd == timeOffset) {
                        // This branch runs only when the end equals the current value exactly. If
                        // the end has already passed, neither the colour nor the text changes, so
                        // the row keeps its earlier display.
                        mBottomLayout.setBackgroundColor(mPromotionEndColor);
                        mLimitPurchaseTime.setText("已结束");
                    }
                } else if (mItem.mLimitPurchaseModel.mType == 2) {
                    // Type 2 only recolours the banner, and only when status is 1 and the begin
                    // time equals the current value exactly. It sets no text.
                    if (mItem.mLimitPurchaseModel.mStatus == 1 && mItem.mLimitPurchaseModel.mGmtBegin == timeOffset) {
                        mBottomLayout.setBackgroundColor(mPromotionActiveColor);
                    }
                }
            }
        }
    }

}
