/*
 * Base for the promotion rows on the product detail page. Static factories choose a subclass for
 * each source model, and each subclass sets dataType and data in its constructor. bind stores the
 * host callback and ItemDetail before calling createView to build the row. Because bind is final,
 * host is always set before createView runs, and the base returns no view.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionTip;

public class PromotionDataWrapper {

    protected PromotionManager helper;

    public void setHelper(PromotionManager helper) {
        this.helper = helper;
    }

    public PromotionDataWrapper() {
    }

    protected ItemDetail itemDetail;
    protected PromotionCallback host;
    protected Data_Type dataType;
    protected Object data;

    public Data_Type getDataType() {
        return this.dataType;
    }

    public Object getData() {
        return this.data;
    }

    public static PromotionDataWrapper ofItemDetail(ItemDetail itemDetail) {
        // An ItemDetail always yields the C2C coupon wrapper; ofBlank yields a CouponPromotion
        // with no argument.
        return new C2cCouponDataWrapper(itemDetail);
    }

    public static PromotionDataWrapper ofPromotionTip(PromotionTip promotionTip) {
        return new PromotionTipWrapper(promotionTip);
    }

    public static PromotionDataWrapper ofBlank() {
        return new CouponPromotion();
    }

    public static PromotionDataWrapper ofPocketMoney(PocketMoney pocketMoney) {
        return new PocketMoneyPromotion(pocketMoney);
    }

    public static PromotionDataWrapper ofPromotionInfo(PromotionData.PromotionInfo promotionInfo) {
        return new MarketingWrapper(promotionInfo);
    }

    public final View bind(PromotionCallback host, ItemDetail itemDetail, LinearLayout container) {
        this.itemDetail = itemDetail;
        this.host = host;
        return createView(container);
    }

    /**
     * Builds the view for this promotion; subclasses override it, the base creates none.
     */
    protected View createView(LinearLayout container) {
        return null;
    }

    public enum Data_Type {
        /**
         * value() returns these numbers, which follow declaration order from 0 to 4.
         */
        MARKETING(0), C2C_COUPON(1), PROMTION(2), COUPON(3), POCKETMONEY(4);

        private int order;

        Data_Type(int order) {
            this.order = order;
        }

        public int value() {
            return order;
        }
    }

}
