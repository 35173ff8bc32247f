/*
 * RecyclerView row that shows a seller's coupons in a horizontal container. bind fills the
 * container with up to five coupon cells and, when there are more, adds a trailing button that
 * opens a coupon dialog through ActionRouter. Tapping an available cell while logged in records a
 * click event and sends a TakeCouponRequest. Its listener, CouponHolder$3, updates the model's
 * status and calls applyCouponStyle to redraw that cell. couponRequest holds the latest request so
 * that a new tap can end an unfinished one.
 */
package com.valsaro.minebex.store.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.home.model.CouponItemList;
import com.valsaro.minebex.store.home.model.StoreCouponModel;
import com.valsaro.minebex.store.home.request.TakeCouponRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.List;
import java.util.Map;

public class CouponHolder extends RecyclerView.ViewHolder {
    /**
     * Latest take-coupon request. It is shared by every cell of this row, so a tap on any coupon
     * ends an unfinished request started from another cell.
     */
    private TakeCouponRequest couponRequest;
    private View root;
    private ViewGroup container;
    private Context context;
    /**
     * Coupons from the last bind; each bind replaces them.
     */
    private List<CouponItemList.CouponItem> couponItems;
    /**
     * Hidden together with the container when a valid list has no items.
     */
    private View mask;

    private CouponHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        container = itemView.findViewById(R.id.store_coupon_container);
        mask = itemView.findViewById(R.id.store_coupon_mask);
        root = itemView.findViewById(R.id.store_home_item_coupon_root);

    }

    public void bind(CouponItemList couponItemList, final String sellerUid) {
        // A null or invalid list hides the whole root, so the row shows nothing.
        if (couponItemList != null && couponItemList.isValidity()) {
            root.setVisibility(View.VISIBLE);

            ViewGroup coupon = container;
            this.couponItems = couponItemList == null ? null : couponItemList.mItems;
            if (couponItems == null || couponItems.isEmpty()) {
                coupon.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                return;
            }

            coupon.setVisibility(View.VISIBLE);
            // Views from an earlier bind are removed first, because recycled holders are bound
            // again.
            coupon.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            //最多展示5张券
            int takeCount = Math.min(5, couponItems.size());
            // With seven coupons, takeCount is 5, and the extra button below appears because 7
            // exceeds 5. Entries whose getItem is not a StoreCouponModel are skipped but still
            // count toward the five.
            for (int i = 0; i < takeCount; i++) {
                CouponItemList.CouponItem item = couponItems.get(i);
                if (item.getItem() instanceof StoreCouponModel) {
                    final int position = i;
                    final StoreCouponModel model = (StoreCouponModel) item.getItem();
                    final View couponItem = inflater.inflate(R.layout.store_home_coupon, coupon, false);
                    TextView priceTv = couponItem.findViewById(R.id.store_coupon_price);
                    TextView descTv = couponItem.findViewById(R.id.store_coupon_desc);
                    TextView tagTv = couponItem.findViewById(R.id.store_coupon_expire);
                    // mDenominations is divided as an int, so 1050 shows as "10" and any remainder
                    // is dropped.
                    priceTv.setText(String.valueOf(model.mDenominations / 100));
                    descTv.setText(model.mTip);
                    tagTv.setText(model.mDataDesc);
                    applyCouponStyle(model, couponItem);

                    couponItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Activity cast requires the holder's context to be an Activity.
                            // Without a session, the tap opens the login page instead.
                            if (!UserSessionManager.hasSession()) {
                                PageNavigator.startActivityWithAnim2((Activity) context, PageNavigator.createLoginIntent(context));
                                return;
                            }

                            // Only coupons in status "apply" can be taken; a tap on a coupon in
                            // any other status is ignored.
                            if (!"apply".equals(model.mStatus)) {
                                return;
                            }

                            trackCouponClick(sellerUid, model.mCouponId, position, model.mCouponType);
                            takeCoupon(model.mActivityId, model, v);
                        }
                    });

                    // The cast relies on inflate, with the container as parent, producing
                    // margin-aware LayoutParams; the 10dp right margin spaces neighbouring cells.
                    LinearLayout.MarginLayoutParams mp = (LinearLayout.MarginLayoutParams) couponItem.getLayoutParams();
                    mp.rightMargin = AppUtils3.dpToPx(10);
                    coupon.addView(couponItem);
                }
            }
            if (couponItems.size() > 5) {
                TextView moreTv = new TextView(context);
                moreTv.setText("领取更多");
                moreTv.setTextColor(0xFF3D3D3D);
                moreTv.setTextSize(13);
                moreTv.setGravity(Gravity.CENTER);
                moreTv.setBackgroundResource(R.drawable.store_home_coupon_more_bg);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils3.dpToPx(110), AppUtils3.dpToPx(50));
                lp.setMargins(0, AppUtils3.dpToPx(5), 0, 0);
                coupon.addView(moreTv, lp);

                moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserSessionManager.hasSession()) {
                            PageNavigator.startActivityWithAnim2((Activity) context, PageNavigator.createLoginIntent(context));
                            return;
                        }

                        // Position 5 marks the more button, which trackCouponClick reports as
                        // region "other", and type -1 leaves the type key out.
                        trackCouponClick(sellerUid, "-99", 5, -1);

                        String url = String.format("beibeiaction://minebex/coupon_get?seller_id=%s&router=%s&coupon_scene=%s", sellerUid, "bb/store/home", "coupon_layer_wpshop");
                        // A non-null result is cast to DialogFragment and the context to
                        // FragmentActivity, so both casts fail if either assumption does not hold.
                        Object object = ActionRouter.open(url);
                        if (object != null) {
                            ((DialogFragment) object).show(((FragmentActivity) context).getSupportFragmentManager(), "CouponDialogFragment");
                        }
                    }
                });
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Styles one cell from model.mStatus. "apply" gets the available look with the tip hidden, and
     * "applied" gets the taken look with its tip. Every other value, "applied_out" included, falls
     * to default. mStatus must not be null, because a switch on a null String throws
     * NullPointerException. The tag icon shows only when mCouponTag equals the fixed string
     * checked at the end.
     */
    void applyCouponStyle(StoreCouponModel model, View couponItem) {
        ImageView tipIv = couponItem.findViewById(R.id.store_coupon_tip);
        ImageView tagIv = couponItem.findViewById(R.id.store_coupon_tag);
        TextView descTv = couponItem.findViewById(R.id.store_coupon_desc);
        Resources resources = context.getResources();

        switch (model.mStatus) {
            case "apply":
                descTv.setTextColor(resources.getColor(R.color.store_home_coupon_desc_available));
                tipIv.setVisibility(View.GONE);
                couponItem.setBackgroundResource(R.drawable.store_coupon_available);
                tagIv.setImageResource(R.drawable.store_coupon_tag_newcomer_aplly);
                break;
            // default sits between the cases but is taken only when no case matches, so "applied"
            // still reaches its own branch.
            default:
                descTv.setTextColor(resources.getColor(R.color.store_home_coupon_desc_unavailable));
                couponItem.setBackgroundResource(R.drawable.store_coupon_unavailable);
                tipIv.setVisibility(View.VISIBLE);
                tipIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_tip_finished));
                tagIv.setImageResource(R.drawable.store_coupon_tag_newcomer_unavailable);
                break;
            case "applied":
                descTv.setTextColor(resources.getColor(R.color.store_home_coupon_desc_got));
                couponItem.setBackgroundResource(R.drawable.store_coupon_got);
                tipIv.setVisibility(View.VISIBLE);
                tipIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_tip_got));
                tagIv.setImageResource(R.drawable.store_coupon_tag_newcomer_got);
                break;
        }

        tagIv.setVisibility("新人专享".equals(model.mCouponTag) ? View.VISIBLE : View.GONE);
    }

    public static CouponHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.store_home_coupon_container, parent, false);
        return new CouponHolder(view, context);
    }

    private void trackCouponClick(String sellerUid, String couponId, int position, int couponType) {
        // A capacity of 10 covers the six keys at most that are put here.
        Map<String, Object> params = new ArrayMap<>(10);
        params.put("router", "bb/store/home");
        params.put("seller_uid", sellerUid);
        params.put("position", position);
        params.put("coupon_id", couponId);
        if (couponType >= 0) {
            params.put("type", couponType);
        }
        // Cells use positions 0 to 4 and report "item"; the more button passes 5 and reports
        // "other".
        params.put("region", position < 5 ? "item" : "other");
        EventTracker.getInstance().track(context, "店铺优惠券_点击", params);
    }

    private void takeCoupon(String activityId, StoreCouponModel model, View couponItem) {
        //取消未完成的领券请求
        if (couponRequest != null && !couponRequest.isFinish()) {
            couponRequest.finish();
        }

        TakeCouponRequest request = new TakeCouponRequest();
        request.mEntityParams.put("activity_id", activityId);
        request.mEntityParams.put("coupon_type", model.mCouponType);

        couponRequest = request;
        // The listener gets this holder, the model and the tapped view, so it can restyle that
        // exact cell when the response arrives.
        couponRequest.setRequestListener(new CouponHolder$3(this, model, couponItem));
        RequestSender.send(couponRequest);
    }
}
