/*
 * Renders the coupon block of the product detail page from the model's promotion tip. createView
 * inflates the block, binds its container through ButterKnife, hides it and registers this module
 * on model.promotionTip. It must run before any update, which writes to couponView. Each update
 * clears and rebuilds one row per PromotionsModel: wpshop_coupon rows list coupon tips with
 * dividers, and other rows list messages via bindActivityItems. Tapping the block requires a
 * session, then routes a coupon-get action and shows its result when that is a DialogFragment.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionWpCouponModel;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionsModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 展示优惠券信息.
 */
public class PromotionCouponModule extends DetailScrollListener implements Observer{

    /**
     * Filled by PromotionCouponModule_ViewBinding when ButterKnife.bind runs in createView;
     * receives one inflated row per coupon.
     */
    @BindView(R2.id.coupon_container)
    LinearLayout mCouponContainer;

    private View couponView;

    public PromotionCouponModule(PdtDetailActivity activity, PdtDetailModel model) {
        super(activity, model);
    }

    public final View createView(ViewGroup parent) {
        couponView = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_coupon_area, parent, false);
        ButterKnife.bind(this, couponView);
        // Stays hidden until update finds at least one coupon.
        couponView.setVisibility(View.GONE);

        model.addObserver(model.promotionTip, this);

        return couponView;
    }

    @Override
    public void update(Observable observable, Object bundle) {
        // Missing tip data hides the whole block instead of showing an empty frame.
        if (model == null || model.promotionTip == null || model.promotionTip.getValue() == null) {
            couponView.setVisibility(View.GONE);
            return;
        }

        List<PromotionsModel> promotionCoupons = model.promotionTip.getValue().mPromotionCoupons;
        if (promotionCoupons == null || promotionCoupons.isEmpty()) {
            couponView.setVisibility(View.GONE);
            return;
        }
        couponView.setVisibility(View.VISIBLE);

        // Rows are rebuilt from scratch, so repeated notifications do not stack duplicate rows.
        mCouponContainer.removeAllViews();
        for (int couponIdx = 0; couponIdx < promotionCoupons.size(); couponIdx ++) {
            View promotionCouponView = LayoutInflater.from(activity).inflate(R.layout.pdt_item_promotiom_coupon, mCouponContainer, false);
            TextView couponLabelView = (TextView) promotionCouponView.findViewById(R.id.coupon_label);
            ViewGroup wpshopCouponContainer = (ViewGroup) promotionCouponView.findViewById(R.id.wpshop_coupon_container);
            ViewGroup llCouponContainer = (ViewGroup) promotionCouponView.findViewById(R.id.ll_coupon_container);
            ViewGroup otherContainer = (ViewGroup) promotionCouponView.findViewById(R.id.other_container);
            PromotionsModel promotion = promotionCoupons.get(couponIdx);
            // The label shows only when the promotion has an icon with a non-null body; in every
            // other case it is hidden.
            if(promotion.promotionIcon != null){
                couponLabelView.setVisibility(View.VISIBLE);
                String label = promotion.promotionIcon.body;
                if (couponLabelView != null) {
                    if (label == null) {
                        couponLabelView.setVisibility(View.GONE);
                    } else {
                        couponLabelView.setVisibility(View.VISIBLE);
                        couponLabelView.setText(label);
                    }
                }
            } else {
                couponLabelView.setVisibility(View.GONE);
            }
            // The string equality picks the shop-coupon layout; any other type, including null,
            // uses the message layout.
            if("wpshop_coupon".equals(promotion.promotionType)) {
                wpshopCouponContainer.setVisibility(View.VISIBLE);
                otherContainer.setVisibility(View.GONE);

                List<PromotionWpCouponModel> wpCouponModels = promotion.wpCouponModelList;
                llCouponContainer.removeAllViews();
                if(wpCouponModels != null && !wpCouponModels.isEmpty()){
                    for (Iterator iterator = wpCouponModels.iterator(); iterator.hasNext();) {
                        PromotionWpCouponModel wpCouponModel = (PromotionWpCouponModel) iterator.next();
                        TextView couponItem = (TextView) LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_wp_shop_coupon_item, llCouponContainer, false);
                        llCouponContainer.addView(couponItem);
                        couponItem.setText(wpCouponModel.tip);
                        // A divider follows an item only when another item comes after it. With
                        // three tips the row is item, divider, item, divider, item. Each divider
                        // is 1dp wide and 12dp tall, with 8dp on each side.
                        if(iterator.hasNext()){
                            View divider = new View(activity);
                            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(AppUtils3.dpToPx(1.0F),AppUtils3.dpToPx(12.0F));
                            dividerParams.gravity = Gravity.CENTER_VERTICAL;
                            dividerParams.setMargins(AppUtils3.dpToPx(8.0F),0,AppUtils3.dpToPx(8.0F),0);
                            divider.setLayoutParams(dividerParams);
                            divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.pdt_main_color));
                            llCouponContainer.addView(divider);
                        }
                    }
                }
            } else {
                wpshopCouponContainer.setVisibility(View.GONE);
                otherContainer.setVisibility(View.VISIBLE);
                bindActivityItems(otherContainer , promotion);
            }
            mCouponContainer.addView(promotionCouponView);
        }
        // Each update replaces the previous listener, so only one is attached at a time.
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without a session the user gets a login toast and the login page instead of the
                // coupon action.
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("请先登录");
                    HBRouter.open(activity, "minebex://bb/user/login");
                    return;
                }

                // Reads the item from the activity, not from the model; the tap does nothing while
                // no item is loaded.
                ItemDetail itemDetail = activity.getItemDetail();
                if (itemDetail == null) {
                    return;
                }

                // 获取优惠券
                Object op = ActionRouter.route(String.format("beibeiaction://minebex/coupon_get?seller_id=%s&brand_id=%s&iids=%s&pids=%s&coupon_scene=%s",
                        itemDetail.mSellerUid, itemDetail.brand_id, "" + itemDetail.mId, "" + itemDetail.pId, "coupon_layer_item_detail"));
                // route returns a plain Object; only a DialogFragment result is shown, and
                // anything else, including null, is ignored.
                if (op instanceof DialogFragment) {
                    ((DialogFragment) op).show(activity.getSupportFragmentManager(), "CouponDialogFragment");
                }
            }
        });
        ViewBindHelper.setViewTag(couponView, "原生商详_优惠区块");
    }

    /**
     * Margins separate rows by 2dp. With three items, item 0 gets no top margin, items 1 and 2 get
     * a 2dp top margin, and item 2 also gets a 2dp bottom margin. A single item gets only the
     * bottom margin.
     */
    private void bindActivityItems(ViewGroup container, PromotionsModel promotion) {
        List<PromotionsModel.PromotionItemModel> promotionItemModelList = promotion.promotionItemModelList;
        container.removeAllViews();
        if (promotionItemModelList != null && !promotionItemModelList.isEmpty()) {
            for(int idx = 0 ; idx < promotionItemModelList.size() ; idx ++){
                PromotionsModel.PromotionItemModel item = promotionItemModelList.get(idx);
                TextView textItem = (TextView) LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_activity_item, container, false);
                String msg = item.message;
                if (textItem != null) {
                    // A null message hides its text view, but the view is still added and still
                    // receives margins.
                    if (msg == null) {
                        textItem.setVisibility(View.GONE);
                    }else {
                        textItem.setVisibility(View.VISIBLE);
                        textItem.setText(TextFormatUtils.format(msg, 0, null, null));
                    }
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textItem.getLayoutParams();
                if(idx != 0) {
                    layoutParams.topMargin = AppUtils3.dpToPx(2.0F);
                }
                if(idx == promotionItemModelList.size() - 1){
                    layoutParams.bottomMargin = AppUtils3.dpToPx(2.0F);
                }
                container.addView(textItem);
            }
        }
    }
}
