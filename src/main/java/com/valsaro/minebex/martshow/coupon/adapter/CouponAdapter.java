/*
 * Feeds a RecyclerView with a mixed list of coupon, promotion and label rows held in the public
 * items list. getItemViewType inspects each model's class, and for coupon items the object
 * returned by getItem(), to pick a type code. onCreateViewHolder maps that code to one of four
 * holder classes. onBindViewHolder checks the model class again together with the same code before
 * casting the holder and filling it. Coupon rows are styled by their status string, and only
 * claimable coupons get a click handler that reports the coupon's activity id and type to the
 * OnCouponClickListener.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ViewTextUtils;
import com.valsaro.minebex.martshow.coupon.model.BasePromotionModel;
import com.valsaro.minebex.martshow.coupon.model.CouponItemList;
import com.valsaro.minebex.martshow.coupon.model.LabelModel;
import com.valsaro.minebex.martshow.coupon.model.PlatformModel;
import com.valsaro.minebex.martshow.coupon.model.StoreModel;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder; nothing here calls
     * the RecyclerView notify methods, so callers that change the list must do so themselves.
     */
    public List<BasePromotionModel> items;
    private Context context;
    /**
     * Receives claim clicks from coupon rows in the apply status; it is passed into each click
     * handler created during binding.
     */
    private OnCouponClickListener couponListener;
    /**
     * Handed to every PromotionHolder when the holder is created, not when it is bound.
     */
    private View.OnClickListener clickListener;

    public CouponAdapter(Context context, OnCouponClickListener couponListener, View.OnClickListener listener) {
        this.context = context;
        items = new ArrayList<>();
        this.couponListener = couponListener;
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes come from getItemViewType. Any code not listed falls through to a label
        // holder, such as the 0 returned by the super call for a coupon item whose getItem() is
        // neither a platform nor a store coupon.
        if (viewType == 2) {
            return PlatformHolder.createHolder(context, parent);
        } else if (viewType == 1) {
            return CouponHolder.createHolder(context, parent);
        } else if (viewType == 4) {
            return LabelHolder.createHolder(context, parent);
        } else if (viewType == 3) {
            PromotionHolder ph = PromotionHolder.create(context, parent);
            ph.clickListener = clickListener;
            return ph;
        }
        return LabelHolder.createHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here and checked alongside the model class, so each cast below
        // matches the holder that onCreateViewHolder built for that position.
        BasePromotionModel mItem = items.get(position);
        final int type = getItemViewType(position);
        if (mItem instanceof CouponItemList.CouponItem) {
            CouponItemList.CouponItem couponItem = (CouponItemList.CouponItem) mItem;
            if (type == 2) {
                PlatformHolder couponViewHolder = (PlatformHolder) holder;
                PlatformModel coupon = couponItem.mPlatformCoupon;
                OnCouponClickListener onCouponListener = this.couponListener;
                // Platform coupons get the holder's white color in every styled status; only
                // alpha, the claim text and the status image change between statuses.
                PlatformHolder.setPriceText(couponViewHolder.mTvPrice, coupon.mDenominations);
                couponViewHolder.mTvPromotion.setText(coupon.mTip);
                couponViewHolder.mTvData.setText(coupon.mDataDesc);
                // Exactly three statuses are styled. For any other value these views are not
                // touched, so a recycled holder keeps whatever its previous binding set.
                if (TextUtils.equals(coupon.mStatus, "applied_out")) {
                    couponViewHolder.mTvGetCoupon.setVisibility(View.GONE);
                    // Fades the card and the long tip to 60% so a used-up coupon reads as
                    // disabled; the other branches reset alpha to 1 because holders are reused.
                    couponViewHolder.mLlContainer.setAlpha(0.6f);
                    couponViewHolder.mPromotionLongTip.setAlpha(0.6f);
                    couponViewHolder.mIvStatus.setVisibility(View.VISIBLE);
                    couponViewHolder.mIvStatus.setImageResource(R.drawable.martshow_coupon_platform_ticket_finished);
                    couponViewHolder.setTextColors(couponViewHolder.mWhiteColor);
                } else if (TextUtils.equals(coupon.mStatus, "apply")) {
                    couponViewHolder.mTvGetCoupon.setVisibility(View.VISIBLE);
                    couponViewHolder.mLlContainer.setAlpha(1f);
                    couponViewHolder.mPromotionLongTip.setAlpha(1f);
                    couponViewHolder.mIvStatus.setVisibility(View.GONE);
                    couponViewHolder.setTextColors(couponViewHolder.mWhiteColor);
                } else if (TextUtils.equals(coupon.mStatus, "applied")) {
                    couponViewHolder.mTvGetCoupon.setVisibility(View.GONE);
                    couponViewHolder.mLlContainer.setAlpha(1.0f);
                    couponViewHolder.mPromotionLongTip.setAlpha(1f);
                    couponViewHolder.mIvStatus.setVisibility(View.VISIBLE);
                    couponViewHolder.mIvStatus.setImageResource(R.drawable.martshow_coupon_platform_ticket_received);
                    couponViewHolder.setTextColors(couponViewHolder.mWhiteColor);
                }
                // Only a claimable coupon gets a click handler. Clearing it otherwise stops a
                // recycled row from firing a claim for a coupon that was bound to it earlier.
                if (TextUtils.equals(coupon.mStatus, "apply")) {
                    couponViewHolder.mRlCouponGet.setOnClickListener(new PlatformHolder$1(couponViewHolder, onCouponListener, coupon));
                } else {
                    couponViewHolder.mRlCouponGet.setOnClickListener(null);
                }
                // An empty or null long tip hides the view instead of leaving blank space.
                if (TextUtils.isEmpty(coupon.mLongTip)) {
                    couponViewHolder.mPromotionLongTip.setVisibility(View.GONE);
                } else {
                    couponViewHolder.mPromotionLongTip.setText(coupon.mLongTip);
                    couponViewHolder.mPromotionLongTip.setVisibility(View.VISIBLE);
                }
                couponViewHolder.mTvExt.setText(coupon.mExt);

                // isNewUserCoupon decides whether the user-type tag is shown; the value is set on
                // every bind, so recycled rows do not keep an old tag.
                couponViewHolder.mTvCouponUserType.setVisibility(coupon.isNewUserCoupon() ? View.VISIBLE : View.GONE);

            } else if (type == 1) {
                CouponHolder couponViewHolder = (CouponHolder) holder;
                StoreModel coupon = couponItem.mStoreCoupon;
                OnCouponClickListener onCouponListener = this.couponListener;
                CouponHolder.setPriceText(couponViewHolder.mTvPrice, coupon.mDenominations);
                couponViewHolder.mTvPromotion.setText(coupon.mTip);
                couponViewHolder.mTvData.setText(coupon.mDataDesc);
                // Store coupons switch background drawables and colors instead of alpha. Used-up
                // coupons go gray with the secondary color, while apply and applied share the pink
                // background and highlight color and differ only in the claim button and the
                // status image.
                if (TextUtils.equals(coupon.mStatus, "applied_out")) {
                    couponViewHolder.mTvGetCoupon.setVisibility(View.GONE);
                    couponViewHolder.mLlContainer.setBackgroundResource(R.drawable.martshow_coupon_gray);
                    couponViewHolder.mPromotionLongTip.setBackgroundResource(R.drawable.martshow_coupon_long_tip_bg_disable);
                    couponViewHolder.mIvStatus.setVisibility(View.VISIBLE);
                    couponViewHolder.mIvStatus.setImageResource(R.drawable.martshow_coupon_img_ticket_finished);
                    couponViewHolder.setTextColors(couponViewHolder.mSecondaryColor);
                    couponViewHolder.setUserTypeStyle(couponViewHolder.mSecondaryColor, R.drawable.martshow_coupon_new_user_used_bg);
                } else if (TextUtils.equals(coupon.mStatus, "apply")) {
                    couponViewHolder.mTvGetCoupon.setVisibility(View.VISIBLE);
                    couponViewHolder.mLlContainer.setBackgroundResource(R.drawable.martshow_coupon_pink);
                    couponViewHolder.mPromotionLongTip.setBackgroundResource(R.drawable.martshow_coupon_long_tip_bg);
                    couponViewHolder.mIvStatus.setVisibility(View.GONE);
                    couponViewHolder.setTextColors(couponViewHolder.mHighlightColor);
                    couponViewHolder.setUserTypeStyle(couponViewHolder.mAlertColor, R.drawable.martshow_coupon_new_user_bg);
                } else if (TextUtils.equals(coupon.mStatus, "applied")) {
                    couponViewHolder.mTvGetCoupon.setVisibility(View.GONE);
                    couponViewHolder.mLlContainer.setBackgroundResource(R.drawable.martshow_coupon_pink);
                    couponViewHolder.mPromotionLongTip.setBackgroundResource(R.drawable.martshow_coupon_long_tip_bg);
                    couponViewHolder.mIvStatus.setVisibility(View.VISIBLE);
                    couponViewHolder.mIvStatus.setImageResource(R.drawable.martshow_coupon_img_ticket_received);
                    couponViewHolder.setTextColors(couponViewHolder.mHighlightColor);
                    couponViewHolder.setUserTypeStyle(couponViewHolder.mAlertColor, R.drawable.martshow_coupon_new_user_bg);
                }
                if (TextUtils.equals(coupon.mStatus, "apply")) {
                    couponViewHolder.mRlCouponGet.setOnClickListener(new CouponHolder$1(couponViewHolder, onCouponListener, coupon));
                } else {
                    couponViewHolder.mRlCouponGet.setOnClickListener(null);
                }
                if (TextUtils.isEmpty(coupon.mLongTip)) {
                    couponViewHolder.mPromotionLongTip.setVisibility(View.GONE);
                } else {
                    couponViewHolder.mPromotionLongTip.setText(coupon.mLongTip);
                    couponViewHolder.mPromotionLongTip.setVisibility(View.VISIBLE);
                }

                couponViewHolder.mTvCouponUserType.setVisibility(coupon.isNewUserCoupon() ? View.VISIBLE : View.GONE);
            }
        } else if (mItem instanceof LabelModel) {
            if (type == 4) {
                LabelHolder labelViewHolder = (LabelHolder) holder;
                LabelModel labelModel = (LabelModel) mItem;
                // A label with no title hides the whole row rather than showing an empty line.
                if (labelModel != null && !TextUtils.isEmpty(labelModel.mTitle)) {
                    labelViewHolder.itemView.setVisibility(View.VISIBLE);
                    labelViewHolder.mTvLabel.setText(labelModel.mTitle);
                } else {
                    labelViewHolder.itemView.setVisibility(View.GONE);
                }
            }
        } else if (mItem instanceof CouponItemList.PromotionItem) {
            if (type == 3) {
                PromotionHolder ph = (PromotionHolder) holder;
                CouponItemList.PromotionItem pi = (CouponItemList.PromotionItem) mItem;
                if (pi == null) {
                    ph.itemView.setVisibility(View.GONE);
                    return;
                }
                ph.itemView.setVisibility(View.VISIBLE);
                // Hides the title label when the promotion title is empty.
                ViewTextUtils.setTextOrHide(ph.mCouponLabel, pi.mPromotionTitle);
                List<CouponItemList.Promotion> promotions = pi.mPromotions;
                if (promotions != null) {
                    // Rows are rebuilt on every bind, and existing children are removed first so
                    // rebinding a recycled holder does not stack duplicates. When the list is
                    // null, the container is left as it is.
                    ph.mPromotionContainer.removeAllViews();
                    for (int i = 0; i < promotions.size(); i++) {
                        CouponItemList.Promotion p = promotions.get(i);
                        // attachToRoot is false so that addView below does the attaching; the
                        // container is still passed so the row's layout params are resolved
                        // against it.
                        View promotionItem = LayoutInflater.from(ph.context).inflate(R.layout.martshow_promotion_item, ph.mPromotionContainer, false);
                        TextView promotionText = (TextView) promotionItem.findViewById(R.id.promotion_text);
                        View rightContainer = promotionItem.findViewById(R.id.ll_right_container);
                        TextView rightText = (TextView) promotionItem.findViewById(R.id.right_text);
                        // PromotionHolder.setTextOrHide takes the text first, unlike
                        // ViewTextUtils.setTextOrHide, which takes the view first.
                        PromotionHolder.setTextOrHide(p.mPromotionText, promotionText);
                        ViewTextUtils.setTextOrHide(rightText, p.mBtnDesc);
                        // The right-hand container is shown only when the promotion has a
                        // non-empty target.
                        if (!TextUtils.isEmpty(p.mTarget)) {
                            rightContainer.setVisibility(View.VISIBLE);
                        } else {
                            rightContainer.setVisibility(View.GONE);
                        }
                        // Each row gets its own handler tied to its own promotion.
                        promotionItem.setOnClickListener(new PromotionHolder$1(ph, p));
                        ph.mPromotionContainer.addView(promotionItem);
                        // Tags the row with a fixed string and the promotion's getNeZha() data,
                        // after the row has been added to the container.
                        ViewBindHelper.setViewTagWithData(promotionItem, "原生商详_优惠浮层", p.getNeZha());
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1: store coupon, 2: platform coupon, 3: promotions, 4: label
    @Override
    public int getItemViewType(int position) {
        // The model class decides the type; for coupon items, the wrapped object from getItem()
        // decides between platform and store.
        BasePromotionModel itemModel = items.get(position);
        if (itemModel instanceof CouponItemList.CouponItem) {
            Object object = ((CouponItemList.CouponItem) itemModel).getItem();
            if (object instanceof PlatformModel) {
                return 2;
            } else if (object instanceof StoreModel) {
                return 1;
            }
        } else if (itemModel instanceof CouponItemList.PromotionItem) {
            return 3;
        } else if (itemModel instanceof LabelModel) {
            return 4;
        }
        // Reached for unknown models, or for a coupon item holding neither type.
        // RecyclerView.Adapter's default returns 0, which onCreateViewHolder turns into a label
        // holder and onBindViewHolder leaves unbound.
        return super.getItemViewType(position);
    }

    /**
     * Callback for claiming a coupon; both click handlers in this package pass the coupon's
     * activity id and coupon type.
     */
    public interface OnCouponClickListener {
        void onCouponClick(String str, int i);
    }
}
