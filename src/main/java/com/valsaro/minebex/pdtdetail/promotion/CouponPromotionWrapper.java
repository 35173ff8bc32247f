/*
 * Builds the coupon row of the promotion area for one promotion and makes it open a coupon-claim
 * dialog. The constructor copies the seller, brand and item identifiers out of the item detail.
 * The base class's render then supplies the activity and calls createView. createView fills the
 * optional icon label, lists each coupon tip with thin dividers between them, and attaches a click
 * handler that puts the copied identifiers into the dialog action. A click without a user session
 * shows a toast and opens the login route instead.
 */
package com.valsaro.minebex.pdtdetail.promotion;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionWpCouponModel;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionsModel;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.Iterator;

public final class CouponPromotionWrapper extends PromotionDataWrapper {
    String sellerId;
    String brandId;
    /**
     * Start as empty strings; the constructor overwrites both with the detail's ids, so the click
     * action carries whatever the detail held.
     */
    String itemId="";
    String subItemId="";

    public CouponPromotionWrapper(PromotionsModel model, ItemDetail detail) {
        this.type = Data_Type.C2C_COUPON;
        this.promotion = model;
        this.sellerId = detail.mSellerUid;
        this.brandId = detail.brand_id;
        // Concatenating with an empty string gives the string form of each id, ready to drop into
        // the action's query string.
        this.itemId = detail.mId + "";
        this.subItemId = detail.pId + "";
    }

    @Override
    protected final View createView(final LinearLayout parent) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_coupon, parent, false);
        TextView icon = (TextView) itemView.findViewById(R.id.iv_shell_back);
        LinearLayout couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon_container);
        // The icon label is shown only when the model has an icon; its color string goes through
        // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        if (promotion.promotionIcon != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setText(promotion.promotionIcon.body);
            icon.setTextColor(Color.parseColor(promotion.promotionIcon.color));
        } else {
            icon.setVisibility(View.GONE);
        }

        // A null or empty coupon list leaves the container empty, but the row and its click
        // handler are still built.
        if (promotion.wpCouponModelList != null && promotion.wpCouponModelList.size() > 0) {

            for (Iterator<PromotionWpCouponModel> iterator = promotion.wpCouponModelList.iterator(); iterator.hasNext(); ) {
                PromotionWpCouponModel couponModel = iterator.next();
                View line = null;

                // Each entry is inflated with parent only to derive layout params (attachToRoot is
                // false), then added to the coupon container rather than to parent.
                RelativeLayout li = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pdt_coupon_item, parent, false);
                PriceTextView content = (PriceTextView) li.findViewById(R.id.pdt_coupon_item_txt);

                couponLayout.addView(li);
                content.setText(couponModel.tip);

                // A divider is added only when another coupon follows, so n coupons give n-1
                // dividers: three coupons lay out as row, line, row, line, row.
                if (iterator.hasNext()) {
                    line = new View(activity);
                    // Each divider is 1dp wide and 12dp tall, centered vertically and colored with
                    // pdt_main_color.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(activity, 1f),
                            UiUtils.dpToPx(activity, 12f));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    line.setLayoutParams(layoutParams);
                    line.setBackgroundColor(ContextCompat.getColor(activity, R.color.pdt_main_color));
                    couponLayout.addView(line);
                }

            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Claiming coupons needs a session; without one the dialog is never built.
                if (UserSessionManager.hasSession()) {
                    activity.trackEvent("商品详情页_促销区域_点击", "type", "圈儿领券");
                    // ActionRouter.execute runs the action string and its result is cast to
                    // DialogFragment; the placeholders take seller, brand, item and sub-item ids
                    // in that order, then the fixed scene name.
                    DialogFragment dialogFragment = (DialogFragment) ActionRouter.execute(String.format("beibeiaction://minebex/coupon_get?seller_id=%s&brand_id=%s&iids=%s&pids=%s&coupon_scene=%s",
                            sellerId, brandId, itemId, subItemId, "coupon_layer_item_detail"));
                    // A null result means there is nothing to show, so the click ends here.
                    if (dialogFragment != null) {
                        dialogFragment.show(activity.getSupportFragmentManager(), "CouponDialogFragment");
                    }
                } else {
                    // Logged-out users get a short toast, then the router opens the login page.
                    ToastUtils.showShortToast("请先登录");
                    HBRouter.open(activity, "minebex://bb/user/login");
                }
            }
        });
        // The whole row is tagged and bound to promotion.getNeZha() once per createView call.
        ViewBindHelper.setViewTag(itemView, "促销区域");
        ViewBindHelper.manualBindNezhaData(itemView, promotion.getNeZha());
        return itemView;
    }
}
