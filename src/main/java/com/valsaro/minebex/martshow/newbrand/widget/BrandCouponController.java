/*
 * Drives a brand coupon strip inside a host view: the constructor looks up and wires its child
 * views, showCoupon fills and reveals the strip, and taps on the strip either fold and unfold it
 * or start sharing. The coupon-check listener parses the response into a CouponBrand; a successful
 * check hides the strip and slides a confirmation banner up, then slides it back down 3500 ms
 * later, while an unsuccessful one renders the strip through showCoupon. Fold state lives in
 * expandState, which animateCoupon sets to 0 for the 400 ms animation so taps meanwhile change
 * nothing. openWidth and closeWidth are measured only after showCoupon's posted layout pass, and
 * the fold offsets are computed from them.
 */
package com.valsaro.minebex.martshow.newbrand.widget;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.request.CheckCouponBrandRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌红包
 */
public final class BrandCouponController implements View.OnClickListener {

    private TextView priceText;
    private TextView countText;

    /**
     * actionState takes one of these two values; a share tap sets it to activeState.
     */
    private static int activeState = 1;
    private static int defaultState = 0;
    private int actionState = defaultState;


    protected RelativeLayout couponContainer;

    private LinearLayout couponFrame;

    private ImageView arrowView;

    private LinearLayout openLayout;

    private LinearLayout closeLayout;
    /**
     * 分享副标题，如“分享领取”
     */
    private TextView shareTipText;


    private RotateAnimation arrowAnimation;

    private View rootView;

    private View shareDialogView;

    RelativeLayout showCouponContainer;

    TextView showPriceText;

    TextView showTipText;

    public boolean visible = true;
    /**
     * 优惠券请求
     */
    public CheckCouponBrandRequest couponRequest;

    /**
     * Listener for couponRequest; it ignores null responses and data that GsonUtils cannot parse
     * into a CouponBrand, and only prints errors.
     */
    public RequestListener<CommonData> couponCallback = new RequestListener<CommonData>() {
        @Override
        public final void onSuccess(CommonData bean) {
            if (bean != null) {
                CouponBrand couponBrand = GsonUtils.fromJsonSafely(bean.data, CouponBrand.class);
                if (couponBrand != null) {
                    // bean.success picks the path: true plays the confirmation banner, false
                    // renders the coupon strip from the same parsed data.
                    if (bean.success) {
                        couponContainer.setVisibility(View.GONE);
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(500);
                        // With expand true the translation goes from slideDistance to 0, so the
                        // banner, parked slideDistance below rest by the constructor, slides up
                        // into view.
                        valueAnimator.addUpdateListener(new BrandCouponController$2(
                                BrandCouponController.this, true, showCouponContainer, slideDistance));
                        valueAnimator.start();
                        String priceText = AppUtils3.formatTrimmedDecimal(couponBrand.mDenominations, 100);
                        showPriceText.setText(priceText);
                        showTipText.setText(couponBrand.mTitle);
                        // Runs 3500 ms after posting, so the banner stays fully shown about 3000
                        // ms after its 500 ms slide-in before the collapse listener moves it back
                        // down by slideDistance.
                        showCouponContainer.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(500);
                                valueAnimator.addUpdateListener(new BrandCouponController$2(
                                        BrandCouponController.this, false, showCouponContainer, slideDistance));
                                valueAnimator.start();
                            }
                        }, 3500L);
                    } else {
                        BrandCouponController.this.showCoupon(couponBrand);
                    }
                }
            }
        }

        @Override
        public final void onError(Exception e) {
            e.printStackTrace();
        }

        @Override
        public final void onComplete() {
        }
    };

    /**
     * 43 dp in pixels, used both as the banner's hidden offset and as extra width added to
     * couponFrame beyond the measured open width.
     */
    int slideDistance;

    /**
     * Zero until showCoupon's posted runnable measures the open and closed layouts; the fold
     * animation multiplies these widths, so before then it has no horizontal travel.
     */
    private int openWidth;

    private int closeWidth;

    public NewBrandActivity activity;

    public BrandShareInfo shareInfo;

    /**
     * Stored by showCoupon and reported as id in the share click event.
     */
    private int couponId;

    /**
     * Sent with both click events as the event id.
     */
    public int eventId;

    /**
     * 1:展开;2:收起;0:正在动画
     */
    private int expandState = 1;

    public BrandCouponController(View rootView, NewBrandActivity activity) {
        this.rootView = rootView;
        this.activity = activity;

        // Converted once so the slide distance matches 43 dp at any screen density.
        this.slideDistance = AppUtils3.dpToPx(AppGlobals.getApplication(), 43.0f);
        this.priceText = (TextView) this.rootView.findViewById(R.id.tv_coupon_price);
        this.countText = (TextView) this.rootView.findViewById(R.id.tv_coupon_count);

        this.couponContainer = (RelativeLayout) this.rootView.findViewById(R.id.rl_coupon_container);
        // Stays hidden until showCoupon receives a coupon with non-zero coupon and event ids.
        this.couponContainer.setVisibility(View.GONE);
        this.couponFrame = (LinearLayout) this.rootView.findViewById(R.id.ll_coupon_frame);
        this.couponFrame.setOnClickListener(this);

        this.arrowView = (ImageView) this.rootView.findViewById(R.id.iv_coupon_arrow);
        this.openLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_open);
        this.openLayout.setOnClickListener(this);
        // Starts unfolded, open layout opaque and closed layout transparent, matching the initial
        // expandState of 1.
        this.openLayout.setAlpha(1.0f);


        this.closeLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_close);
        this.closeLayout.setAlpha(0.0f);
        this.closeLayout.setOnClickListener(this);
        this.arrowView.setOnClickListener(this);

        this.shareTipText = (TextView) this.rootView.findViewById(R.id.tv_is_share);

        // Pivot type 1 is relative to the view itself, so 0.5 and 0.5 put the pivot at the view's
        // center.
        this.arrowAnimation = new RotateAnimation(0.0f, 10.0f, 1, 0.5f, 1, 0.5f);
        this.arrowAnimation.setFillAfter(true);
        this.arrowAnimation.setDuration(1L);

        this.showCouponContainer = (RelativeLayout) this.rootView.findViewById(R.id.rl_show_coupon_container);
        // Parks the banner slideDistance below its resting position so the expand animation can
        // slide it up.
        showCouponContainer.setTranslationY(this.slideDistance);
        this.showPriceText = (TextView) this.rootView.findViewById(R.id.tv_show_coupon_price);
        this.showTipText = (TextView) this.rootView.findViewById(R.id.tv_show_coupon_tip);
    }

    /**
     * Folds (expand false) or unfolds the strip over 400 ms; it returns early while another fold
     * runs (state 0) or when the strip is already in the requested state, so repeated taps do
     * nothing.
     */
    private void animateCoupon(final boolean expand) {
        if (this.expandState == 0) {
            return;
        }
        if (expand && this.expandState == 1) {
            return;
        }
        if (!expand && this.expandState == 2) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(400);
        // Marks animating before start so onClick and further calls see state 0 until the final
        // frame sets 1 or 2.
        this.expandState = 0;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float v = (Float) valueAnimator.getAnimatedValue();
                if (expand) {
                    // Expanding runs v-1 from -1 to 0: with openWidth 200 and closeWidth 60 the
                    // frame moves from -140 to 0, the open layout from -200 to 0, and the arrow
                    // turns from -180 to 0 degrees.
                    couponFrame.setTranslationX((openWidth - closeWidth) * (v - 1));
                    openLayout.setTranslationX(openWidth * (v - 1));
                    arrowView.setRotation(180.0F * (v - 1));
                    // Alpha uses the doubled fraction clamped to 1, so by v 0.5 the open layout is
                    // fully opaque and the closed layout fully transparent.
                    v *= 2;
                    if (v >= 1) {
                        v = 1.0F;
                    }
                    openLayout.setAlpha(v);
                    closeLayout.setAlpha(1.0F - v);
                    // The state changes only on a frame whose animated value equals exactly 1.0,
                    // the animator's end value.
                    if (valueAnimator.getAnimatedValue().equals(new Float(1.0F))) {
                        expandState = 1;
                    }
                } else {
                    couponFrame.setTranslationX(-(openWidth - closeWidth) * v);
                    openLayout.setTranslationX(-openWidth * v);
                    arrowView.setRotation(-180.0F * v);
                    // Collapsing fades the open layout over the first half: v 0.25 gives alpha
                    // 0.5, and v 0.5 or more gives 0.
                    v = 1.0F - 2 * v;
                    if (v < 0.0F) {
                        v = 0.0F;
                    }
                    openLayout.setAlpha(v);
                    closeLayout.setAlpha(1.0F - v);
                    if (valueAnimator.getAnimatedValue().equals(new Float(1.0F))) {
                        expandState = 2;
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Requires a non-null coupon with non-zero coupon and event ids; anything else hides the
     * strip.
     */
    public final void showCoupon(CouponBrand couponBrand) {
        if (couponBrand != null && couponBrand.mCouponId != 0 && couponBrand.mEventId != 0) {
            this.couponId = couponBrand.mCouponId;
            String price = AppUtils3.formatTrimmedDecimal(couponBrand.mDenominations, 100);
            this.couponContainer.setVisibility(View.VISIBLE);
            // A price longer than one character gets the suffix directly, a one-character price
            // gets a space first: "10" becomes "10元", "5" becomes "5 元".
            if (price != null && price.length() > 1) {
                this.priceText.setText(price + "元");
            } else {
                this.priceText.setText(price + " 元");
            }
            this.countText.setText(price);
            // 布局完成后测量展开/收起宽度并调整红包条宽度
            final BrandCouponController first = this;
            this.openLayout.post(new Runnable() {
                @Override
                public final void run() {
                    first.openWidth = first.openLayout.getWidth();
                    first.closeWidth = first.closeLayout.getWidth();
                    // Frame width becomes the measured open width plus slideDistance, for example
                    // 200 + 113 px, and requestLayout applies the changed params.
                    first.couponFrame.getLayoutParams().width = first.openWidth + slideDistance;
                    first.couponFrame.requestLayout();
                    first.couponFrame.invalidate();
                }
            });
            this.shareTipText.setText("分享领取");

            // A shareInfo stored earlier is kept when this coupon carries none.
            if (couponBrand.mBrandShareInfo != null) {
                this.shareInfo = couponBrand.mBrandShareInfo;
            }
        } else {
            this.couponContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Frame taps record a fold event and toggle the fold; open or close taps start sharing and
     * then fall through to record a second click event; arrow and other ids return without
     * tracking.
     */
    @Override
    public final void onClick(View view) {
        int vId = view.getId();
        Map<String, Object> params;
        if (vId == R.id.ll_coupon_frame) {
            params = new HashMap();
            params.put("id", this.eventId);
            // type carries expandState before the toggle, so a tap during an animation sends 0 and
            // starts no fold.
            params.put("type", this.expandState);
            EventTracker.getInstance().trackEvent(null, "品牌红包_点击", params);
            if (this.expandState == 1) {
                this.animateCoupon(false);
            } else if (this.expandState == 2) {
                this.animateCoupon(true);
            }
            return;
        } else if (vId == R.id.ll_open || vId == R.id.ll_close) {
            this.actionState = activeState;
            // Without a session, login is requested and no share dialog is built, yet the click
            // event below is still recorded.
            if (!UserSessionManager.hasSession()) {
                BrandShowRouter.requireLogin(this.activity);
            } else {
                this.activity.shareType = 1;
                this.actionState = activeState;

                this.shareDialogView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.martshow_header_brand_share_dialog, null);

                ImageView shareIcon = (ImageView) this.shareDialogView.findViewById(R.id.iv_share_icon);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) shareIcon.getLayoutParams();
                // The icon's top margin is a fixed fraction of the screen height.
                params2.topMargin = (int) (AppUtils3.getScreenHeight(this.activity) * 0.2233883F);
                shareIcon.setLayoutParams(params2);

                TextView shareTitleText = (TextView) this.shareDialogView.findViewById(R.id.tv_share_title_two);
                // Sharing starts only when a prior showCoupon stored share info; otherwise the
                // inflated dialog is not used.
                if (this.shareInfo != null) {
                    shareTitleText.setText(this.shareInfo.mShareMainText);
                    this.activity.share(this.shareInfo.mShareChannel, this.shareDialogView);
                }
            }
        } else if (vId == R.id.iv_coupon_arrow) {
            // 箭头点击不做处理
            return;
        } else {
            return;
        }

        // Reached only from the open/close branch.
        int couponId = this.couponId;
        int eventId = this.eventId;
        params = new HashMap();
        params.put("e_name", "品牌特卖专场_品牌红包_点击");
        params.put("router", "bb/martshow/martshow_detail");
        params.put("event_id", eventId);
        params.put("id", couponId);
        params.put("page", "品牌特卖专场");
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }
}
