/*
 * Drives the brand page's coupon strip: it binds views under a supplied root, decides once per
 * instance whether to show the page model's coupon or ask the server, and slides the strip between
 * an open and a closed position. When the cache holds a coupon for the brand, requestCoupon sends
 * a check request. Its listener either raises a temporary banner that drops back after 3.5
 * seconds, or falls back to showCoupon. showCoupon fills the strip and, after layout, records the
 * widths that slideCoupon uses as travel distances. The brand id read by showFromModel and
 * requestCoupon comes from setBrandId, so it must be set first.
 */
package com.valsaro.minebex.martshow.newbrand.sort;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.CouponBrandCache;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.newbrand.model.MartShowBrandModel;
import com.valsaro.minebex.martshow.newbrand.tracking.EventTracker;
import com.valsaro.minebex.martshow.request.CheckCouponBrandRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class BrandCouponView implements View.OnClickListener {

    /**
     * Whole coupon strip; it starts GONE and only showCoupon with a complete coupon makes it
     * visible, so toggleCouponFrame does nothing until then.
     */
    protected RelativeLayout couponContainer;
    private TextView priceText;
    private TextView countText;
    private LinearLayout openLayout;
    private LinearLayout closeLayout;
    private TextView shareText;
    private ImageView arrowIcon;
    /**
     * Banner used on the server-success path; animateTranslationY moves it between a downward
     * shift of showOffset pixels and 0.
     */
    private RelativeLayout showCouponContainer;
    private TextView showPriceText;
    private TextView showTipText;

    private LinearLayout couponFrame;

    private RotateAnimation arrowRotation;

    /**
     * 0 while a slide animates, 1 when open, 2 when closed; it starts at 1 because initViews gives
     * the open layout alpha 1 and the close layout alpha 0.
     */
    private int slideState = 1;

    /**
     * Both are measured in the runnable posted by showCoupon; they stay 0 before that, so a slide
     * started earlier moves nothing.
     */
    private int openWidth;
    private int closeWidth;

    private int shareState = STATE_IDLE;

    /**
     * STATE_SHARE is the share type handed to the activity in showShareDialog; the
     * STATE_SHARE/STATE_HIDDEN and STATE_IDLE/STATE_SHARING pairs reuse the values 1 and 0 and
     * differ only by where they are used.
     */
    private static int STATE_SHARE = 1;
    private static int STATE_HIDDEN = 0;

    private static int STATE_IDLE = 0;
    private static int STATE_SHARING = 1;

    /**
     * Set from the cache entry or from a shown coupon; showShareDialog hands the dialog to the
     * activity only when this is non-null.
     */
    private BrandShareInfo shareInfo;

    /**
     * One-shot flag so that showFromModel acts only once, on the first model that has items.
     */
    private boolean pendingLoad = true;

    private View shareDialogView;
    private NewBrandActivity activity;
    private View rootView;

    private int brandId;

    /**
     * 43 dp in pixels, used both as the banner's hidden shift and as extra width added to
     * couponFrame.
     */
    private int showOffset;

    /**
     * Recorded by showCoupon so that the share click event can report which coupon was tapped.
     */
    private int couponId;

    /**
     * Kept so that requestCoupon can tell whether an earlier request is still running.
     */
    private CheckCouponBrandRequest couponRequest;

    public BrandCouponView(View rootView, NewBrandActivity activity) {
        this.rootView = rootView;
        this.activity = activity;
        // Computed before initViews because initViews shifts the banner by this offset.
        showOffset = DisplayUtils.dip2px(AppHelper.getApplication(), 43f);
        initViews();
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    private void initViews() {

        priceText = (TextView) rootView.findViewById(R.id.tv_coupon_price);
        countText = (TextView) rootView.findViewById(R.id.tv_coupon_count);

        couponContainer = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_container);
        couponContainer.setVisibility(View.GONE);
        couponFrame = (LinearLayout) rootView.findViewById(R.id.ll_coupon_frame);
        couponFrame.setOnClickListener(this);

        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_coupon_arrow);

        openLayout = (LinearLayout) rootView.findViewById(R.id.ll_open);
        openLayout.setOnClickListener(this);
        // Open layout opaque and close layout transparent matches the initial slideState of 1.
        openLayout.setAlpha(1.0f);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.ll_close);
        closeLayout.setAlpha(0.0f);
        closeLayout.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);

        shareText = (TextView) rootView.findViewById(R.id.tv_is_share);

        arrowRotation = new RotateAnimation(0.0f, 10.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowRotation.setFillAfter(true);
        arrowRotation.setDuration(1l);

        showCouponContainer = (RelativeLayout) rootView.findViewById(R.id.rl_show_coupon_container);
        // Starts the banner shifted down by showOffset; animateTranslationY with open=true brings
        // it back to 0.
        showCouponContainer.setTranslationY(showOffset);
        showPriceText = (TextView) rootView.findViewById(R.id.tv_show_coupon_price);
        showTipText = (TextView) rootView.findViewById(R.id.tv_show_coupon_tip);


    }

    /**
     * An empty or missing item list returns without clearing pendingLoad, so a later model with
     * items can still run this. A cached CouponBrand for brandId sends the question to the server
     * through requestCoupon. Otherwise the model's own coupon goes straight to showCoupon, which
     * hides the strip if that coupon is null or lacks ids.
     */
    public void showFromModel(MartShowBrandModel model) {
        if (model.mMartSHowItems == null || model.mMartSHowItems.isEmpty()) {
            return;
        }
        if (!pendingLoad) {
            return;
        }
        pendingLoad = false;

        CouponBrand couponBrand = CouponBrandCache.getCouponBrand(AppHelper.getApplication(), brandId);
        if (couponBrand != null) {
            this.shareInfo = couponBrand.mBrandShareInfo;
            requestCoupon();
        } else {
            showCoupon(model.mCouponBrand);
        }

    }


    /**
     * Runs for 500 ms. Opening moves translationY from offset to 0 and closing moves it from 0 to
     * offset; with offset 129 px, both directions are at 64.5 px when the value is 0.5.
     */
    private void animateTranslationY(final View view, final boolean open, final float offset) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (open) {
                    view.setTranslationY((1 - value) * offset);
                } else {
                    view.setTranslationY(value * offset);
                }
            }
        });
        animator.start();
    }

    /**
     * Null data or a payload that does not parse into a CouponBrand ends silently, and so do
     * errors. When data.success is set, the strip is hidden and the banner shows the amount and
     * title. Otherwise the parsed coupon is passed to showCoupon, which shows the strip.
     */
    private RequestListener<CommonData> couponListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {
            if (data == null) {
                return;
            }
            CouponBrand couponBrand = JsonUtil2.fromJson5(data.data, CouponBrand.class);
            if (couponBrand == null) {
                return;
            }

            if (data.success) {
                couponContainer.setVisibility(View.GONE);
                animateTranslationY(showCouponContainer, true, showOffset);
                String num = ScreenSizeUtil.deRound(couponBrand.mDenominations, 100);
                showPriceText.setText(num);
                showTipText.setText(couponBrand.mTitle);
                // The 3500 ms delay counts from the start of the 500 ms rise, so the banner rests
                // in place for about 3 seconds before sliding back.
                showCouponContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTranslationY(showCouponContainer, false, showOffset);
                    }
                }, 3500);
            } else {
                showCoupon(couponBrand);
            }
        }

        @Override
        public void onError(Exception exception) {

        }
    };

    /**
     * A new request is built only when none exists or the last one has finished, so calls made
     * while one is pending are ignored; the activity runs it and couponListener receives the
     * result.
     */
    private void requestCoupon() {
        if (couponRequest == null || couponRequest.isFinished) {
            couponRequest = new CheckCouponBrandRequest();
            couponRequest.setEventId(brandId);
            couponRequest.setRequestListener(couponListener);
            activity.addRequest(couponRequest);
        }
    }

    /**
     * Ignored while animating (state 0), when asked to open a strip that is already open (1), or
     * to close one that is already closed (2). Over 400 ms, opening moves the frame from
     * -(openWidth-closeWidth) to 0, the open layout from -openWidth to 0 and the arrow from -180°
     * to 0; closing reverses these. The state becomes 1 or 2 only when the animated value reaches
     * exactly 1.0.
     */
    private void slideCoupon(final boolean open) {
        if (slideState == 0 || (open && slideState == 1) || (!open && slideState == 2)) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        slideState = 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (open) {
                    couponFrame.setTranslationX((openWidth - closeWidth) * (-1 + value));
                    openLayout.setTranslationX(openWidth * (-1 + value));
                    arrowIcon.setRotation(180 * (-1 + value));

                    // The cross-fade ends halfway through the slide: at value 0.25 alpha is 0.5,
                    // from 0.5 on it stays 1, and the close layout always gets the complement.
                    float alpha = value * 2.0f;
                    if (alpha >= 1) {
                        alpha = 1.0f;
                    }
                    openLayout.setAlpha(alpha);
                    closeLayout.setAlpha(1 - alpha);
                    if (value == 1.0f) {
                        slideState = 1;
                    }
                } else {
                    couponFrame.setTranslationX(-(openWidth - closeWidth) * value);
                    openLayout.setTranslationX(-openWidth * value);
                    arrowIcon.setRotation(-180 * value);

                    // Mirror of the opening fade: at value 0.25 the open layout has alpha 0.5, and
                    // it reaches 0 at value 0.5.
                    float alpha = 1 - value * 2;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    openLayout.setAlpha(alpha);
                    closeLayout.setAlpha(1 - alpha);
                    if (value == 1.0f) {
                        slideState = 2;
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Entry point for outside callers; it slides only while the strip and all its ancestors are
     * visible, which is what isShown checks.
     */
    public void toggleCouponFrame(final boolean open) {
        if (couponContainer.isShown()) {
            slideCoupon(open);
        }
    }

    /**
     * 展示品牌红包
     */
    public void showCoupon(CouponBrand couponBrand) {
        // A coupon counts as valid only with a non-zero coupon id and event id. An amount longer
        // than one character gets the unit appended directly, while a one-character amount gets a
        // space before the unit.
        if (couponBrand != null && couponBrand.mCouponId != 0 && couponBrand.mEventId != 0) {
            couponId = couponBrand.mCouponId;
            String amount = ScreenSizeUtil.deRound(couponBrand.mDenominations,100);
            couponContainer.setVisibility(View.VISIBLE);
            if (amount != null && amount.length() > 1) {
                priceText.setText(amount + "元");
            } else {
                priceText.setText(amount + " 元");
            }
            countText.setText(amount);
            // Widths are read in a posted runnable because they are known only after the layout
            // pass that follows the visibility change; the frame is then widened to openWidth +
            // showOffset.
            openLayout.post(new Runnable() {
                @Override
                public void run() {
                    openWidth = openLayout.getWidth();
                    closeWidth = closeLayout.getWidth();
                    couponFrame.getLayoutParams().width = openWidth + showOffset;
                    couponFrame.requestLayout();
                    couponFrame.invalidate();
                }
            });

            shareText.setText("分享领取");
            // Keeps any earlier shareInfo, such as one from the cache entry, when this coupon
            // carries none.
            if (couponBrand.mBrandShareInfo != null) {
                shareInfo = couponBrand.mBrandShareInfo;
            }
        } else {
            couponContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A user who is not logged in is sent to login and nothing else changes. Otherwise the share
     * dialog is inflated, its icon's top margin is set to about 22% of the screen height, and the
     * dialog goes to the activity with the share channel only when shareInfo exists.
     */
    private void showShareDialog() {
        if (!UserManager.isLoggedIn()) {
            BrandNavigator.requireLogin(activity);
            return;
        } else {
            activity.setShareType(STATE_SHARE);
        }

        shareState = STATE_SHARING;

        shareDialogView = LayoutInflater.from(AppHelper.getApplication()).inflate(R.layout.martshow_header_brand_share_dialog, null);
        ImageView iconView = (ImageView) shareDialogView.findViewById(R.id.iv_share_icon);
        ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
        iconLayoutParams.topMargin = (int) (0.2233883f * DisplayUtils.getScreenHeight(activity));
        iconView.setLayoutParams(iconLayoutParams);

        TextView textView = (TextView) shareDialogView.findViewById(R.id.tv_share_title_two);
        if (shareInfo != null) {
            textView.setText(shareInfo.mShareMainText);
            activity.shareBrand(shareInfo.mShareChannel, shareDialogView);
        }
    }

    /**
     * Frame taps log the current slideState and then toggle: 1 (open) closes, 2 (closed) opens,
     * and 0 (moving) does nothing. Taps on the open or close layout both start sharing and log the
     * coupon and brand ids. Arrow taps do nothing here.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_coupon_frame) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", brandId);
            map.put("type", slideState);
            PageAnalyseManager.getInstance().onClick("品牌红包_点击", map);
            if (slideState == 1) {
                slideCoupon(false);
            } else if (slideState == 2) {
                slideCoupon(true);
            }
        } else if (viewId == R.id.ll_open || viewId == R.id.ll_close) {
            shareState = STATE_SHARING;
            showShareDialog();
            EventTracker.trackRedPacketClick(couponId, brandId);
        } else if (viewId == R.id.iv_coupon_arrow) {

        }
    }
}
