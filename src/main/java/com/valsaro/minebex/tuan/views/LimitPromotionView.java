/*
 * Fills one promotion row for a TuanItem with either a promotion text and its countdown or, in its
 * place, the product's country or spec text. bindItem picks the branch from the promotion text,
 * the promotion end time and whether the begin time has passed. showUmPromotion and showCountry
 * each set the visibility of every part they use, so nothing from an earlier bind stays visible.
 * When a countdown starts, its finish listener switches the row to the country view.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.TimeUtils;

public class LimitPromotionView extends RelativeLayout {
    private Context context;
    // UM促销
    private View promotionDescContainer;
    private TextView umPromotionDesc;
    private LimitCountDownText umPromotionTime;

    // 普通文案：六折， 直邮
    private TextView promotionDesc;

    // 跨国相关信息
    private View countryContainer;
    private ImageView countryIcon;
    private TextView countryName;

    public LimitPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the ImageLoader call in showCountry.
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child layout is inflated here, so the fields below exist only after inflation
        // finishes and bindItem must not be called before that.
        LayoutInflater.from(getContext()).inflate(R.layout.limit_item_promotion_layout, this);

        umPromotionDesc = (TextView) findViewById(R.id.limit_um_promotion_desc);
        umPromotionTime = (LimitCountDownText) findViewById(R.id.limit_um_promotion_time);
        promotionDesc = (TextView) findViewById(R.id.tv_promotion_desc);
        countryContainer = findViewById(R.id.product_country_container);
        countryIcon = (ImageView) findViewById(R.id.iv_product_country_icon);
        countryName = (TextView) findViewById(R.id.tv_product_country_name);
        promotionDescContainer = findViewById(R.id.rv_promotion_desc);
    }

    public void bindItem(final TuanItem item) {
        if (TextUtils.isEmpty(item.mUmPromotionDesc)) {
            showCountry(item);
        } else {
            // Countdown case: an end time is set and the begin time has not passed. Otherwise the
            // promotion text shows with its timer stopped and hidden.
            if (item.mGmtPromotionEnd > 0 && !TimeUtils.hasPassed(item.mBeginTime)) {
                // A positive value from secondsUntil shows the country view; only zero or less
                // shows the promotion text with a running countdown.
                if (TimeUtils.secondsUntil(item.mGmtPromotionEnd) > 0) {
                    showCountry(item);
                } else {
                    showUmPromotion(item);
                    // The listener is set on every bind so the callback uses the current item, not
                    // one bound earlier to this reused view.
                    umPromotionTime.setOnFinishListener(new LimitCountDownText.FinishListener() {
                        @Override
                        public void onFinish() {
                            showCountry(item);
                        }
                    });
                    umPromotionTime.startCountDown(item.mGmtPromotionEnd);
                }
            } else {
                showUmPromotion(item);
                umPromotionTime.stopAndHide();
            }
        }
    }

    private void showUmPromotion(TuanItem item) {
        // The whole row is made visible because showCountry hides it for an item with neither
        // country nor spec text.
        setVisibility(VISIBLE);
        promotionDescContainer.setVisibility(VISIBLE);
        umPromotionDesc.setVisibility(VISIBLE);
        umPromotionDesc.setText(item.mUmPromotionDesc);
        promotionDesc.setVisibility(GONE);
        countryContainer.setVisibility(GONE);
    }

    private void showCountry(TuanItem item) {
        promotionDescContainer.setVisibility(GONE);

        // Stopping the timer also keeps an earlier countdown's finish listener from firing later
        // on this view.
        umPromotionTime.stopAndHide();
        setVisibility(VISIBLE);
        // Order of choice: country icon and name, else the spec text, else the whole row hidden.
        if (!TextUtils.isEmpty(item.mCountryName)) {
            promotionDesc.setVisibility(GONE);
            countryContainer.setVisibility(VISIBLE);
            ImageLoader.with(context).load(item.mCountryCircleIcon).into(countryIcon);
            countryName.setText(item.mCountryName);
        } else {
            countryContainer.setVisibility(GONE);

            if (!TextUtils.isEmpty(item.mSpecDesc)) {
                promotionDesc.setVisibility(VISIBLE);
                promotionDesc.setText(item.mSpecDesc);
            } else {
                promotionDesc.setVisibility(GONE);
                setVisibility(GONE);
            }
        }
    }
}
