/*
 * Binds a CaptainHomeBean's upgrade-card data onto a card view. The card has a background image, a
 * savings-calculator entry that opens a popup route, a benefit icon grid, and an image button
 * sized to the screen. It also has an info line that either counts down to an activity's end or
 * shows a linked text, and a coupon block with a banner and coupon images. extractBean picks the
 * card bean out of the home bean, then bindData walks each section in turn and shows or hides it
 * depending on whether its data is present. The countdown timer is a field kept across binds so a
 * rebind can cancel the previous one before starting another, and onRecyclerScrolled reports the
 * card's on-screen state to visibilityListener as the list scrolls.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.BecomeCaptainHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.CaptainUpgradeCallback;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainUpgradeCardBean;
import com.valsaro.minebex.captain.views.CaptainMultipleLineIconViewGroup;
import com.valsaro.minebex.captain.views.SimpleButton;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BackgroundLoadListener;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.List;

public class CaptainUpgradeCardCell extends BaseCell<Object, CaptainUpgradeCardBean> {
    @BindView(R.id.captain_upgrade_card_bg)
    ImageView mCaptainUpgradeCardBg;
    @BindView(R.id.vip_upgrade_money_calculator_container)
    LinearLayout mVipUpgradeMoneyCalculatorContainer;
    @BindView(R.id.vip_upgrade_money_calculator)
    TextView mVipUpgradeMoneyCalculator;
    @BindView(R.id.vip_upgrade_money_calculator_icon)
    ImageView mVipUpgradeMoneyCalculatorIcon;
    @BindView(R.id.captain_benefit_container)
    CaptainMultipleLineIconViewGroup mCaptainBenefitContainer;
    @BindView(R.id.upgrade_btn)
    SimpleButton mUpgradeBtn;
    @BindView(R.id.upgrade_info)
    TextView mUpgradeInfo;
    @BindView(R.id.iv_arrow)
    ImageView mUpgradeInfoArrow;
    @BindView(R.id.upgrade_info_container)
    View mUpgradeInfoContainer;
    @BindView(R.id.ll_coupon_container)
    LinearLayout mLlCouponContainer;
    @BindView(R.id.iv_img_banner)
    ImageView mIvImage;
    @BindView(R.id.ll_coupon_list)
    LinearLayout mLlCouponList;


    /**
     * Reused by onRecyclerScrolled for getGlobalVisibleRect so each scroll event fills the same
     * Rect instead of allocating one.
     */
    private Rect visibleRect = new Rect();
    /**
     * At most one countdown lives at a time; bindData cancels and replaces it, and it stays null
     * when the info line is outside its activity window.
     */
    private UpgradeCountDown countDownTimer = null;
    /**
     * Handed to the upgrade button on every bind.
     */
    private BecomeCaptainHelper exposureTracker = new BecomeCaptainHelper();
    /**
     * Set from outside; onRecyclerScrolled checks it for null before each call.
     */
    public CaptainUpgradeCallback visibilityListener;


    @Override
    protected CaptainUpgradeCardBean extractBean(Object obj) {
        // Throws ClassCastException if obj is another type; a null obj or a home bean without card
        // data yields null, which bindData then skips entirely.
        CaptainHomeBean bean = (CaptainHomeBean) obj;
        if (bean != null && bean.mCaptainUpgradeCardBean!=null) {
            return bean.mCaptainUpgradeCardBean;
        }
        return null;
    }


    @Keep
    public CaptainUpgradeCardCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        // Must run before bindData, since every @BindView field stays null until this binds them
        // against rootView.
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_upgrade_card_layout;
    }

    @Override
    protected void bindData() {
        if (bean != null) {
            String bgUrl = bean.bgUrl;
            // No background URL hides the image; otherwise the loader sets it through a
            // BackgroundLoadListener on that view.
            if (TextUtils.isEmpty(bgUrl)) {
                mCaptainUpgradeCardBg.setVisibility(View.GONE);
            } else {
                ImageRequest request = ImageLoader.with(context).load(bgUrl);
                request.listener = new BackgroundLoadListener(mCaptainUpgradeCardBg);
                request.submit();
            }
            if (bean.vipUpgradeMoneyCalculator != null) {
                mVipUpgradeMoneyCalculatorContainer.setVisibility(View.VISIBLE);
                // Hides only the text when it is empty; the container stays visible with its icon.
                ViewUtils.setTextOrHideWithVisibility(mVipUpgradeMoneyCalculator, bean.vipUpgradeMoneyCalculator.text, View.GONE);
                ViewUtils.loadImageIntoView(context, mVipUpgradeMoneyCalculatorIcon, bean.vipUpgradeMoneyCalculator.icon);
                mVipUpgradeMoneyCalculatorContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup route gets the template name and its data as JSON; bean is
                        // read at click time, so a later rebind changes what an older listener
                        // opens.
                        Bundle args = new Bundle();
                        args.putString("animate", "pop");
                        args.putString("template_name", bean.vipUpgradeMoneyCalculator.templateName);
                        args.putString("data", GsonUtils.toJson3(bean.vipUpgradeMoneyCalculator.templateData));
                        args.putInt("dismiss_when_back_clicked", 0);
                        HBRouter.open(context, "minebex://bb/autumn/popview", args);
                    }
                });
                ViewBindHelper.setViewTag(mVipUpgradeMoneyCalculatorContainer, "省钱计算器");
            } else {
                mVipUpgradeMoneyCalculatorContainer.setVisibility(View.GONE);
            }
            
            List<CaptainUpgradeCardBean.CaptainBenefit> captainBenefits = bean.mCaptainBenefits;
            int numberCount = bean.mNumCount;
            // Cleared first so a rebind does not stack icons from the previous bean; a null or
            // empty list leaves the grid empty.
            mCaptainBenefitContainer.removeAllViews();
            if (captainBenefits != null && !captainBenefits.isEmpty()) {
                // A zero count leaves the view group's current number count as it is.
                if (numberCount != 0) {
                    mCaptainBenefitContainer.setNumberCount(numberCount);
                }
                mCaptainBenefitContainer.setData(captainBenefits);
            }

            // The button only shows with a picture URL and a positive width, which the height
            // computation below divides by.
            if (bean.mUpgradeBtn != null && !TextUtils.isEmpty(bean.mUpgradeBtn.mAsPic) && bean.mUpgradeBtn.mAdsWidth > 0 && bean.mUpgradeBtn.mAdsHeight >= 0) {
                // Width is the screen width minus two 8 margins and two 16 margins, the shift
                // doubling each; e.g. a 1080px screen with 24px and 48px dimens gives 1080 − 48 −
                // 96 = 936.
                int width = AppUtils3.getScreenWidth(context) - (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_8) << 1) - (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_16) << 1);
                // Keeps the picture's aspect ratio, multiplying before dividing so integer
                // division loses less: a 750×120 picture gives 936 × 120 / 750 = 149.
                int height = width * bean.mUpgradeBtn.mAdsHeight / bean.mUpgradeBtn.mAdsWidth;
                ViewGroup.LayoutParams lp = mUpgradeBtn.getLayoutParams();
                lp.width = width;
                lp.height = height;
                mUpgradeBtn.setLayoutParams(lp);
                mUpgradeBtn.bindData(bean.mUpgradeBtn, exposureTracker);
                mUpgradeBtn.setVisibility(View.VISIBLE);
                ViewBindHelper.setViewTag(mUpgradeBtn, "团长tab_升级续费VIP&一键开启团长权益大按钮");
            } else {
                mUpgradeBtn.setVisibility(View.GONE);
            }

            // Inside the activity window the info line shows a countdown with no click target;
            // outside it shows the bean text linking to its target, with the arrow.
            if (bean.mUpgradeInfo != null) {
                long startTime = bean.mUpgradeInfo.activityStartTime;
                long endTime = bean.mUpgradeInfo.activityEndTime;
                // Cancelled before anything else so a timer from an earlier bind cannot keep
                // overwriting mUpgradeInfo.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (TimeUtils.isNowInRange(startTime, endTime)) {
                    // Start and end are in seconds, server time in milliseconds: an end of 5000 s
                    // against a server time of 4 910 000 ms leaves 90 000 ms, ticking once a
                    // second.
                    long timeLeft = endTime * 1000 - TimeUtils.getServerTimeMillis();
                    countDownTimer = new UpgradeCountDown(timeLeft, 1000);
                    countDownTimer.start();
                } else {
                    ViewUtils.setFormattedTextOrGone(mUpgradeInfo, bean.mUpgradeInfo.mText);
                    mUpgradeInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdsJumper.open(context, bean.mUpgradeInfo.mTarget);
                        }
                    });
                    mUpgradeInfoArrow.setVisibility(View.VISIBLE);
                }
                mUpgradeInfoContainer.setVisibility(View.VISIBLE);
                ViewBindHelper.setViewTag(mUpgradeInfo, "团长tab_月入100查看详情&或或邀请5个新客");
            } else {
                mUpgradeInfoContainer.setVisibility(View.GONE);
                // Clears a listener left by an earlier bind that had info.
                mUpgradeInfo.setOnClickListener(null);
            }

            //升级礼包
            if (bean.upgradeVipCoupon != null){
                // The banner shows only with a positive title width and height and an image URL;
                // its width is the screen less 8dp on each side, and its height follows the
                // title's height-to-width ratio.
                if (bean.upgradeVipCoupon.title != null
                        && bean.upgradeVipCoupon.title.width>0
                        && bean.upgradeVipCoupon.title.height>0
                        && !TextUtils.isEmpty(bean.upgradeVipCoupon.title.img)) {
                    int totalMargin = DeviceInfo2.dipToPx(context,8) << 1;
                    int imgWidth = DeviceInfo2.getScreenWidth(context) - totalMargin;
                    int imgHeight = (int) (imgWidth*(bean.upgradeVipCoupon.title.height/bean.upgradeVipCoupon.title.width));
                    // The cast assumes the banner sits in a LinearLayout; when no params are set
                    // yet, fresh ones are built.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                    } else {
                        layoutParams.width = imgWidth;
                        layoutParams.height = imgHeight;
                    }
                    mIvImage.setLayoutParams(layoutParams);

                    ImageLoader.with(context).load(bean.upgradeVipCoupon.title.img).into(mIvImage);
                    mIvImage.setVisibility(View.VISIBLE);
                } else {
                    mIvImage.setVisibility(View.GONE);
                }
                //优惠券
                addCouponViews(bean.upgradeVipCoupon.couponList);
                mLlCouponContainer.setVisibility(View.VISIBLE);
            }else{
                mLlCouponContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the coupon row from scratch: clears it, then inflates one item per non-empty URL
     * and loads that URL into its image. Null, empty or all-empty lists leave the row empty, and
     * duplicate URLs give duplicate items.
     */
    private void addCouponViews(List<String> couponList) {
        mLlCouponList.removeAllViews();
        if (couponList != null && !couponList.isEmpty()) {
            for (String couponUrl : couponList) {
                if (!TextUtils.isEmpty(couponUrl)) {
                    // Inflated against mLlCouponList with attachToRoot false, so the item gets the
                    // parent's layout params without being attached here.
                    View it = LayoutInflater.from(context).inflate(R.layout.captain_upgrade_coupon_item, mLlCouponList, false);
                    ImageView couponItemIv = it.findViewById(R.id.iv_coupon_item);
                    ImageLoader.with(context).load(couponUrl).into(couponItemIv);
                    mLlCouponList.addView(couponItemIv);
                }
            }
        }
    }

    /**
     * When the first visible adapter position is past 0 it calls onRefreshComplete. At position 0
     * it calls onLoadMoreComplete if any part of rootView is on screen, and onRefreshComplete if
     * not. Assumes a LinearLayoutManager; a hidden or missing root reports nothing.
     */
    public void onRecyclerScrolled(RecyclerView view) {
        int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
        if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (first > 0) {
            if (visibilityListener != null) {
                visibilityListener.onRefreshComplete();
            }
        } else {
            if (rootView.getGlobalVisibleRect(visibleRect)) {
                if (visibilityListener != null) {
                    visibilityListener.onLoadMoreComplete();
                }
            } else {
                if (visibilityListener != null) {
                    visibilityListener.onRefreshComplete();
                }
            }
        }
    }


    /**
     * Counts down to the activity's end: the constructor removes the info click and arrow, onTick
     * rewrites the text each interval, and onFinish restores the bean's linked text.
     */
    final class UpgradeCountDown extends CountDownTimer2 {

        UpgradeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            if (mUpgradeInfo != null) {
                mUpgradeInfo.setOnClickListener(null);
            }

            if (mUpgradeInfoArrow != null) {
                mUpgradeInfoArrow.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Builds an HTML string with the remaining whole seconds formatted by
            // TimeUtils.formatDhms; e.g. 90 500 ms passes 90.
            String text = String.format("<span style=\"font-size:" + 12 + "px" + ";color=#793715\">活动于 </span>" +
                    "<span style=\"font-size:" + 12 + "px" + ";color:#FF1A1A\">%s</span>" +
                    "<span style=\"font-size:" + 12 + "px" + ";color=#793715\">后 结束</span>", TimeUtils.formatDhms(millisUntilFinished / 1000));
            ViewUtils.setFormattedTextOrGone(mUpgradeInfo, text);
        }

        @Override
        public void onFinish() {
            // Returns without change if the bean, its info or its text is gone when the timer
            // ends, so the last tick's text stays.
            if (getOuterCell().bean == null || getOuterCell().bean.mUpgradeInfo == null || TextUtils.isEmpty(getOuterCell().bean.mUpgradeInfo.mText)) {
                return;
            }
            if (mUpgradeInfo != null) {
                ViewUtils.setFormattedTextOrGone(mUpgradeInfo, getOuterCell().bean.mUpgradeInfo.mText);
                mUpgradeInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads bean at click time through the outer cell, so it follows the
                        // latest bind.
                        AdsJumper.open(getOuterCell().context, getOuterCell().bean.mUpgradeInfo.mTarget);
                    }
                });
                if (mUpgradeInfoArrow != null) {
                    mUpgradeInfoArrow.setVisibility(View.VISIBLE);
                }
            }
        }

        final CaptainUpgradeCardCell getOuterCell() {
            return CaptainUpgradeCardCell.this;
        }
    }
}
