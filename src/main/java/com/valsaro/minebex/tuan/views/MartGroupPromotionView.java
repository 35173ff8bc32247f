/*
 * Fills a promotion area for a MartGroupItemModel in one of three layouts: a sub-description with
 * up to two tags, a promotion text that may count down, or a plain description with an optional
 * country. bindItem tries them in that order of priority. Each show method hides the containers of
 * the other layouts and sets the discount and tag views itself, so a reused view carries nothing
 * over from its previous item. mDesc supplies the short texts: index 0 for the first tag or the
 * discount, index 1 for the second tag.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.utils.TimeUtils;

public class MartGroupPromotionView extends RelativeLayout {
    // UM促销
    private TextView umPromotionDesc;
    private LimitCountDownText umPromotionTime;

    // 普通文案：六折， 直邮
    private TextView discountText;
    private TextView tagText;

    // 商品描述（小标题+2标签）
    private TextView subDesc;
    private TextView subPromotion;

    // 跨国相关信息
    private ImageView countryIcon;
    private TextView countryName;

    public MartGroupPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.martgroup_promotion_layout, this);
        subDesc = (TextView) findViewById(R.id.custom_sub_desc);
        subPromotion = (TextView) findViewById(R.id.custom_sub_promotion);
        umPromotionDesc = (TextView) findViewById(R.id.limit_um_promotion_desc);
        umPromotionTime = (LimitCountDownText) findViewById(R.id.limit_um_promotion_time);
        discountText = (TextView) findViewById(R.id.tv_product_discount);
        tagText = (TextView) findViewById(R.id.tv_product_tag);
        countryIcon = (ImageView) findViewById(R.id.iv_product_country_icon);
        countryName = (TextView) findViewById(R.id.tv_product_country_name);
    }

    public void bindItem(final MartGroupItemModel item) {
        // A non-empty sub-description wins over everything else, even a promotion text.
        if (!TextUtils.isEmpty(item.mSubDesc)) {
            showSubDesc(item);
        } else if (TextUtils.isEmpty(item.mUmPromotionDesc)) {
            showDesc(item);
        } else {
            // A countdown runs only when an end time is set, the begin time has not passed and
            // secondsUntil for the end time is zero or less; a positive value shows the plain
            // description instead.
            if (item.mGmtPromotionEnd > 0 && !TimeUtils.hasPassed(item.mGmtBegin)) {
                if (TimeUtils.secondsUntil(item.mGmtPromotionEnd) > 0) {
                    showDesc(item);
                } else {
                    showUmPromotion(item);
                    // The listener is set on every bind so the switch to the plain description
                    // uses this item, not an earlier one.
                    umPromotionTime.setOnFinishListener(new LimitCountDownText.FinishListener() {
                        @Override
                        public void onFinish() {
                            showDesc(item);
                        }
                    });
                    umPromotionTime.startCountDown(item.mGmtPromotionEnd);
                }
            } else {
                // Promotion text without a countdown: the timer is stopped and hidden.
                showUmPromotion(item);
                umPromotionTime.stopAndHide();
            }
        }
    }

    private void showSubDesc(final MartGroupItemModel item) {
        // hideUmPromotion also stops any running timer, so an earlier countdown cannot later
        // switch this view to the plain description.
        hideUmPromotion();
        hideCountry();
        findViewById(R.id.custom_desc_container).setVisibility(VISIBLE);
        subDesc.setText(item.mSubDesc);

        discountText.setVisibility(GONE);
        // Example: two mDesc entries put the first in subPromotion and the second in tagText; one
        // entry hides tagText; null or empty hides both.
        if (item.mDesc != null && item.mDesc.size() > 0) {
            subPromotion.setVisibility(VISIBLE);
            subPromotion.setText(item.mDesc.get(0));
            if (item.mDesc.size() == 1) {
                tagText.setVisibility(GONE);
            } else {
                tagText.setVisibility(VISIBLE);
                tagText.setText(item.mDesc.get(1));
            }
        } else {
            tagText.setVisibility(GONE);
            subPromotion.setVisibility(GONE);
        }
    }

    private void showUmPromotion(final MartGroupItemModel item) {
        hideSubDescContainer();
        hideCountry();

        findViewById(R.id.um_promotion_container).setVisibility(VISIBLE);
        umPromotionDesc.setText(item.mUmPromotionDesc);
        discountText.setVisibility(GONE);
        // Only the second mDesc entry is shown here, as the tag; the discount view stays hidden.
        if (item.mDesc != null && item.mDesc.size() > 1) {
            tagText.setVisibility(VISIBLE);
            tagText.setText(item.mDesc.get(1));
        } else {
            tagText.setVisibility(GONE);
        }
    }

    private void hideSubDescContainer() {
        findViewById(R.id.custom_desc_container).setVisibility(GONE);
    }

    private void hideUmPromotion() {
        findViewById(R.id.um_promotion_container).setVisibility(GONE);
        umPromotionTime.stopAndHide();
    }

    private void showCountry(final MartGroupItemModel item) {
        findViewById(R.id.product_country_container).setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(
                item.countryCircleIcon).applyOptions().into(countryIcon);
        countryName.setText(item.countryName);
    }

    private void hideCountry() {
        findViewById(R.id.product_country_container).setVisibility(GONE);
    }

    private void showDesc(final MartGroupItemModel item) {
        hideSubDescContainer();
        hideUmPromotion();
        // 有国家
        boolean hasCountry = false;
        if (!TextUtils.isEmpty(item.countryName)) {
            hasCountry = true;
            showCountry(item);
        } else {
            hideCountry();
        }
        if (item.mDesc != null && item.mDesc.size() > 0) {
            // With a country shown, only the tag view is used: it takes the single entry, or the
            // second one when there are two or more.
            if (hasCountry) {
                discountText.setVisibility(GONE);
                tagText.setVisibility(VISIBLE);
                if (item.mDesc.size() == 1) {
                    tagText.setText(item.mDesc.get(0));
                } else {
                    tagText.setText(item.mDesc.get(1));
                }
            } else {
                // Without a country, the first entry goes to the discount view and a second one,
                // if present, to the tag view.
                if (item.mDesc.size() == 1) {
                    discountText.setVisibility(VISIBLE);
                    tagText.setVisibility(GONE);
                    discountText.setText(item.mDesc.get(0));
                } else {
                    discountText.setVisibility(VISIBLE);
                    tagText.setVisibility(VISIBLE);
                    discountText.setText(item.mDesc.get(0));
                    tagText.setText(item.mDesc.get(1));
                }
            }
        } else {
            // Null or empty mDesc hides both short-text views.
            discountText.setVisibility(GONE);
            tagText.setVisibility(GONE);
        }
    }
}
