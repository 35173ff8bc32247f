/*
 * Base for the rows of the promotion area. A subclass sets type and promotion in its constructor.
 * render then stores the activity and item detail before calling createView, so activity is ready
 * inside createView. The base createView returns null.
 */
package com.valsaro.minebex.pdtdetail.promotion;

import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionsModel;

public class PromotionDataWrapper {

    /**
     * value() returns the number given to each constant; here it equals the declaration order, 0
     * to 4.
     */
    public enum Data_Type {
        MARKETING(0),
        C2C_COUPON(1),
        PROMTION(2),
        COUPON(3),
        POCKETMONEY(4);

        private int order;

        Data_Type(int order){
            this.order = order;
        }

        public final int value() {
            return order;
        }

    }

    protected PdtDetailActivity activity;
    protected Data_Type type;
    private ItemDetail detail;
    protected PromotionsModel promotion;

    public final Data_Type getType(){
        return type;
    }

    public final View render(PdtDetailActivity context, ItemDetail detail, LinearLayout parent) {
        this.detail = detail;
        activity = context;
        return createView(parent);
    }

    protected View createView(LinearLayout parent) {
        return null;
    }

}
