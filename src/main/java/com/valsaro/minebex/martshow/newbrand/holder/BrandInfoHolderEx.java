/*
 * Fills a brand information card whose coupon strip lets the user claim coupons. bind rebuilds the
 * strip with at most five coupon views, plus a see-more tile when there are more, and each coupon
 * tap sends a TakeCoupnRequest. A claim result arrives either through that request's listener or
 * as a CouponTake posted on the EventBus; both paths call applyTakeResult to update the coupon's
 * status and bindCouponView to restyle its view. The coupons list and the container's children
 * share indexes, which onEventMainThread relies on to find the view to restyle.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.view.PintuanAvatarView;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.coupon.request.TakeCoupnRequest;
import com.valsaro.minebex.martshow.newbrand.model.CouponModelEx;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewShadowHelper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class BrandInfoHolderEx extends RecyclerView.ViewHolder {
    /**
     * Public, and cast to NewBrandActivity by the BrandInfoHolderEx$4 listener, so it must be that
     * activity wherever that listener is attached.
     */
    public Context context;
    Activity activity;

    public ImageView logoView;
    private TextView promotionText;
    public View collectionView;
    public TextView brandNameText;
    public TextView saleCountText;
    public TextView collectionText;
    public ImageView collectionIcon;
    /**
     * Set on each bind; entry i matches couponContainer child i for the first five entries.
     */
    private List<CouponModelEx.Coupon> coupons;
    private LinearLayout couponContainer;
    public PintuanAvatarView pintuanView;
    private View couponMask;

    private BrandInfoHolderEx(View itemView, Context context, Activity activity) {
        super(itemView);
        // Registers at construction so onEventMainThread receives CouponTake posts from the
        // default EventBus.
        EventBus.getDefault().register(this);
        this.context = context;
        this.activity = activity;

        FrameLayout shadowContainer = (FrameLayout) itemView.findViewById(R.id.fl_shadow_container);
        ViewShadowHelper.applyShadow(shadowContainer, 6);
        logoView = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
        promotionText = (TextView) itemView.findViewById(R.id.tv_promotion);
        collectionView = itemView.findViewById(R.id.ll_collection);
        brandNameText = (TextView) itemView.findViewById(R.id.tv_brand_name);
        saleCountText = (TextView) itemView.findViewById(R.id.tv_sale_count);
        collectionText = (TextView) itemView.findViewById(R.id.tv_collection);
        collectionIcon = (ImageView) itemView.findViewById(R.id.iv_collection);
        couponContainer = (LinearLayout) itemView.findViewById(R.id.newbrand_coupon_container);
        pintuanView = (PintuanAvatarView) itemView.findViewById(R.id.newbrand_info_pintuan_container);
        couponMask = itemView.findViewById(R.id.newbrand_coupon_mask);
    }

    public final void bind(final CouponModelEx data, final int brandId) {
        final LinearLayout views = couponContainer;
        // A null model is handled the same way as an empty coupon list.
        coupons = data == null ? null : data.mCoupon;
        // With no coupons the strip and its mask are hidden and the promotion text is shown
        // instead.
        if (coupons == null || coupons.isEmpty()) {
            views.setVisibility(View.GONE);
            couponMask.setVisibility(View.GONE);
            promotionText.setVisibility(View.VISIBLE);
        } else {
            views.setVisibility(View.VISIBLE);
            // Cleared first so a rebind replaces the coupon views instead of appending to them.
            views.removeAllViews();

            LayoutInflater inflater = activity.getLayoutInflater();
            // Caps the strip at five coupons: 8 coupons give 5 coupon views plus the see-more
            // tile, 3 coupons give 3 views and no tile.
            final int min = Math.min(5, coupons.size());

            for (int index = 0; index < min; index++) {
                final int position = index;
                final CouponModelEx.Coupon coupon = coupons.get(index);

                View couponView = inflater.inflate(R.layout.newbrand_coupon, views, false);
                CouponViewHolder h = new CouponViewHolder(couponView);

                // Integer division drops the remainder, so an mPrice of 1999 shows as "19".
                h.priceText.setText(String.valueOf(coupon.mPrice / 100));
                h.descText.setText(coupon.mDesc);
                h.expireText.setText(coupon.mExpiryDate);

                // Styles the new view from the coupon's current status before it is added.
                bindCouponView(coupon, couponView);

                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (!UserSessionManager.hasSession()) {
                            PageNavigator.startActivityWithAnim2(activity, PageNavigator.createLoginIntent(context));
                            return;
                        }
                        // Only coupons still marked "available" start a claim; taps on claimed or
                        // empty coupons return here before anything is tracked.
                        if (!"available".equals(coupon.mStatus)) {
                            return;
                        }
                        Map<String, Object> eventParams = new ArrayMap<>(10);
                        eventParams.put("position", position);
                        eventParams.put("coupon_id", coupon.mCouponId);
                        // The type parameter is left out when the coupon's type is negative.
                        if (coupon.mType >= 0) {
                            eventParams.put("type", coupon.mType);
                        }
                        // position is below min, which is at most 5, so this branch always records
                        // "item".
                        eventParams.put("region", position < 5 ? "item" : "other");
                        EventTracker.getInstance().trackEvent(activity, "", eventParams);

                        // Calls finish on an earlier request that has not finished before
                        // replacing it, so the field only ever holds the latest claim.
                        if (takeCouponRequest != null && !takeCouponRequest.isFinish()) {
                            takeCouponRequest.finish();
                        }
                        takeCouponRequest = new TakeCoupnRequest().setActivityId(coupon.mActivityId)
                                .setCouponType(coupon.mType);
                        takeCouponRequest.setRequestListener(new RequestListener() {
                            @Override
                            public final void onSuccess(Object data) {
                                final TakeCoupnRequest.CouponTake data_ = (TakeCoupnRequest.CouponTake) data;
                                // v is the tapped coupon view, so the restyle below changes only
                                // that coupon.
                                applyTakeResult(data_, coupon);

                                ToastUtils.showLongToast(data_.mMessage);
                                bindCouponView(coupon, v);
                            }

                            @Override
                            public final void onComplete() {
                            }

                            @Override
                            public final void onError(Exception e) {
                                // On error the coupon keeps its status and its view is left
                                // unchanged.
                                ToastUtils.showLongToast("");
                            }
                        });
                        RequestSender.send(takeCouponRequest);
                    }
                });

                // The cast holds because inflating with the LinearLayout as parent gives
                // LinearLayout params, which extend MarginLayoutParams.
                ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) couponView.getLayoutParams();
                layout.rightMargin = AppUtils3.dpToPx(8);

                views.addView(couponView);
            }
            // Only more than five coupons adds the tile, so min is exactly 5 inside this branch.
            if (coupons.size() > 5) {
                TextView seeMoreView = new TextView(activity);
                seeMoreView.setText("");
                seeMoreView.setTextColor(0xFF3D3D3D);
                seeMoreView.setTextSize(13);
                seeMoreView.setGravity(Gravity.CENTER);
                GradientDrawable background = new GradientDrawable();
                background.setStroke(AppUtils3.dpToPx(0.5f), 0x28000000);
                background.setShape(GradientDrawable.RECTANGLE);
                background.setCornerRadius(AppUtils3.dpToPx(2));
                seeMoreView.setBackground(background);

                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(AppUtils3.dpToPx(110), AppUtils3.dpToPx(50));
                layout.setMargins(0, AppUtils3.dpToPx(5), 0, 0);
                views.addView(seeMoreView, layout);

                seeMoreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View v) {
                        if (!UserSessionManager.hasSession()) {
                            PageNavigator.startActivityWithAnim2(activity, PageNavigator.createLoginIntent(context));
                            return;
                        }

                        Map<String, Object> eventParams = new ArrayMap<>(10);
                        // With min fixed at 5 here, the region recorded below is always "other".
                        eventParams.put("position", min);
                        eventParams.put("coupon_id", "-99");
                        eventParams.put("region", min < 5 ? "item" : "other");
                        EventTracker.getInstance().trackEvent(activity, "", eventParams);
                        String uri = String.format(
                                "beibeiaction://minebex/coupon_get?seller_id=%s&router=%s&brand_id=%s&coupon_scene=%s",
                                data.mSellerUid, "bb/martshow/martshow_detail", brandId, "coupon_layer_martshow");
                        // The routed action is expected to return a DialogFragment; a null result
                        // shows nothing, and showing it needs the activity to be a
                        // FragmentActivity.
                        DialogFragment fragment = (DialogFragment) ActionRouter.execute(uri);
                        if (fragment != null) {
                            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "CouponDialogFragment");
                        }
                    }

                });
            }
        }
    }

    private TakeCoupnRequest takeCouponRequest;

    /**
     * Scans the bound coupons in order and updates only the first one whose activity id equals the
     * event's; an empty id in the event matches none.
     */
    public void onEventMainThread(TakeCoupnRequest.CouponTake o) {
        for (int index = 0; index < coupons.size(); index++) {
            final CouponModelEx.Coupon coupon = coupons.get(index);
            if (coupon != null && !TextUtils.isEmpty(o.mActivityId)
                    && o.mActivityId.equals(coupon.mActivityId)) {
                applyTakeResult(o, coupon);
                ToastUtils.showLongToast(o.mMessage);
                // Uses the same index for the container child, which relies on coupon i having
                // been added as child i.
                bindCouponView(coupon, couponContainer.getChildAt(index));
                return;
            }
        }
    }

    /**
     * Error codes 0 and 6 mark the coupon "got", 4 marks it "empty", and any other code leaves the
     * status as it was.
     */
    static void applyTakeResult(TakeCoupnRequest.CouponTake o, CouponModelEx.Coupon coupon) {
        switch (o.mErrorCode) {
            case 0:
            case 6: {
                coupon.mStatus = "got";
                break;
            }
            case 4:
                coupon.mStatus = "empty";
                break;
        }
    }

    /**
     * Builds a fresh CouponViewHolder each time, so any inflated coupon view can be restyled
     * without keeping holders around.
     */
    private void bindCouponView(CouponModelEx.Coupon coupon, View couponView) {
        bindCouponStatus(coupon, new CouponViewHolder(couponView));
    }

    /**
     * Three looks: "available", "got", and the default for every other status, including "empty".
     */
    private void bindCouponStatus(CouponModelEx.Coupon coupon, CouponViewHolder h) {
        switch (coupon.mStatus) {
            case "available": {
                h.descText.setTextColor(0xFFFF2F1A);
                h.tipIcon.setVisibility(View.GONE);
                h.rootView.setBackgroundResource(R.drawable.martshow_newbrand_coupon_available);
                h.tagIcon.setImageResource(R.drawable.martshow_tag_coupon_newcomer_available);
                break;
            }
            case "got": {
                h.descText.setTextColor(0x80FF2F1A);
                // The "got" look requires the description's background to be a GradientDrawable,
                // whose color it changes.
                GradientDrawable backgroundDrawable = (GradientDrawable) h.descText.getBackground();
                backgroundDrawable.setColor(0x80FFFFFF);
                h.priceText.setTextColor(0x80FFFFFF);
                h.prefixText.setTextColor(0x80FFFFFF);
                h.expireText.setTextColor(0x80FFFFFF);

                h.rootView.setBackgroundResource(R.drawable.martshow_newbrand_coupon_got);
                h.tipIcon.setVisibility(View.VISIBLE);
                Drawable tipDrawable = ContextCompat.getDrawable(activity, R.drawable.martshow_newbrand_coupon_tip_got);
                h.tipIcon.setImageDrawable(tipDrawable);
                h.tagIcon.setImageResource(R.drawable.martshow_tag_coupon_newcomer_got);
                break;
            }
            default: {
                h.descText.setTextColor(0xFF999999);
                h.rootView.setBackgroundResource(R.drawable.martshow_newbrand_coupon_unavailable);
                h.tipIcon.setVisibility(View.VISIBLE);
                Drawable tipDrawable = ContextCompat.getDrawable(activity, R.drawable.martshow_newbrand_coupon_tip_finished);
                h.tipIcon.setImageDrawable(tipDrawable);
                h.tagIcon.setImageResource(R.drawable.martshow_tag_coupon_newcomer_unavailable);
                break;
            }
        }
        h.tagIcon.setVisibility("".equals(coupon.mTag) ? View.VISIBLE : View.GONE);
    }

    /**
     * Caches the child views of one inflated coupon layout; it is created on demand and not
     * attached to the view as a tag.
     */
    public static final class CouponViewHolder {
        public View rootView;
        public TextView prefixText;
        public TextView priceText;
        public TextView descText;
        public TextView expireText;
        public ImageView tipIcon;
        public ImageView tagIcon;

        public CouponViewHolder(View itemView) {
            rootView = itemView;
            prefixText = (TextView) itemView.findViewById(R.id.newbrand_coupon_prefix);
            priceText = (TextView) itemView.findViewById(R.id.newbrand_coupon_price);
            descText = (TextView) itemView.findViewById(R.id.newbrand_coupon_desc);
            expireText = (TextView) itemView.findViewById(R.id.newbrand_coupon_expire);
            tipIcon = (ImageView) itemView.findViewById(R.id.newbrand_coupon_tip);
            tagIcon = (ImageView) itemView.findViewById(R.id.newbrand_coupon_tag);
        }
    }

    /**
     * Inflates the card against parent without attaching it, as a RecyclerView adapter requires.
     */
    public static BrandInfoHolderEx create(ViewGroup parent, Context context, Activity activity) {
        return new BrandInfoHolderEx(LayoutInflater.from(context).inflate(R.layout.new_brand_information, parent, false),
                context, activity);
    }
}
