/*
 * Base class for the promotion entries on the product detail page. Each instance holds a type tag
 * and a payload, and the static factories create the subclass that fits each type. createView
 * stores the host and item detail and then calls buildView, which subclasses override; the base
 * version returns null. Subclasses use host and itemDetail, so createView must run before any call
 * that depends on the view.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionTip;

public class PromotionDataWrapper {

    /**
     * Each constant carries an int order, from MARKETING 0 to POCKETMONEY 4, returned by value().
     */
    public static enum Data_Type {
        MARKETING( 0 ),
        C2C_COUPON( 1 ),
        PROMTION( 2 ),
        COUPON( 3 ),
        POCKETMONEY( 4 );

        private int order;
        private Data_Type( int order ) {
            this.order = order;
        }

        public int value() {
            return order;
        }
    }
    protected PromotionHost host;
    protected ItemDetail itemDetail;
    /**
     * Holds the PromotionController; CouponWrapper notifies its promotions observers through it
     * when the button visibility changes.
     */
    protected PromotionController dataObserver;
    protected Data_Type dataType;
    protected Object data;

    public PromotionDataWrapper(){

    }

    public void setDataObserver( PromotionController data ) {
        this.dataObserver = data;
    }

    public Data_Type getDataType() {
        return dataType;
    }
    public Object getData() {
        return data;
    }

    public static PromotionDataWrapper forC2cCoupon( ItemDetail itemDetail ) {
        return new C2cCouponWrapper( itemDetail );
    }
    public static PromotionDataWrapper forPromotion( PromotionTip promotion ) {
        return new PromotionTipWrapper( promotion );
    }
    /**
     * The coupon wrapper takes no payload; it sets data itself while its view is built.
     */
    public static PromotionDataWrapper forCoupon() {
        return new CouponWrapper();
    }
    public static PromotionDataWrapper forPocketMoney( PocketMoney pocketMoney ) {
        return new PocketMoneyWrapper( pocketMoney );
    }
    public static PromotionDataWrapper forMarketing( PromotionData.PromotionItem2 promotionItem2 ) {
        return new MarketingWrapper( promotionItem2 );
    }



    /**
     * Final, so host and itemDetail are always set before any subclass's buildView runs.
     */
    public final View createView( PromotionHost host, ItemDetail itemDetail, LinearLayout parent ){
        this.itemDetail = itemDetail;
        this.host = host;
        return buildView( parent );
    }

    protected View buildView( LinearLayout parent ) {
        return null;
    }

}
