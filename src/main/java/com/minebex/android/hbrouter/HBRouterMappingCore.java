/*
 * Registers activities from the order, rating, after-sale, payment, coupon and cart packages with
 * HBRouter, pairing each route path with one activity class. The static map() follows a fixed
 * list: for each target class it builds a new HBExtraTypes and sets its transfer to null. It then
 * passes the path, the class, that object, a boolean, a version string, a second boolean and two
 * empty strings to HBRouter.map. Paths that lead to the same class are registered back to back
 * with one shared HBExtraTypes instance. HBRouter.sort() runs once after the last registration,
 * and mapAction() does nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleShipmentActivity;
import com.valsaro.minebex.aftersale.activity.AftersaleRecordActivity;
import com.valsaro.minebex.aftersale.activity.ServiceTypeActivity;
import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.order.activity.OrderAddressActivity;
import com.valsaro.minebex.order.activity.OrderDetailNewActivity;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.order.activity.OrderListSearchActivity;
import com.valsaro.minebex.order.activity.OrderListSearchResultActivity;
import com.valsaro.minebex.order.activity.ShipmentActivity;
import com.valsaro.minebex.order.activity.TradeSuccessActivity;
import com.valsaro.minebex.order.rating.AppendRatingActivity;
import com.valsaro.minebex.order.rating.RatingActivity;
import com.valsaro.minebex.order.rating.SuccessForShareActivity;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.trade.coupon.CouponActivity;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.payapi.PayWebActivity;
import com.valsaro.minebex.trade.payapi.WXOtherPayActivity;
import com.valsaro.minebex.trade.term.TermSelectDetailActivity;

/**
 * The mapping name "default" is the same one carried by HBRouterMappingDiscovery and
 * HBRouterMappingForum, so it is not what tells these three tables apart.
 */
@Mapping(name = "default")
public final class HBRouterMappingCore implements IRouter {

    /**
     * Static and unguarded: nothing records that it already ran, so a second call repeats every
     * HBRouter.map call and the final sort.
     */
    public static final void map() {
        HBExtraTypes types;

        // Each target activity gets its own new HBExtraTypes, so routes to different classes never
        // share one instance. Every block in this method sets the transfer to null explicitly.
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/append_rate", AppendRatingActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/rate_result", SuccessForShareActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/order_rate_add", RatingActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/shippment_check", ShipmentActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/order_list", OrderListActivity.class, types, true, "4.2.0", true, "", "");
        // Unprefixed alias for the path above, with the same class, the same HBExtraTypes object
        // and identical arguments. The other unprefixed aliases here (order_detail, refund_detail,
        // refund_list) follow this pattern, and all of them pass true as the sixth argument.
        HBRouter.map("order_list", OrderListActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/order_confirm_finish", TradeSuccessActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/order_detail", OrderDetailNewActivity.class, types, true, "4.2.0", true, "", "");
        HBRouter.map("order_detail", OrderDetailNewActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // The two order-search routes are the only ones in this method that pass "5.6.02" instead
        // of "4.2.0" as the version string.
        HBRouter.map("bb/trade/order_search_result", OrderListSearchResultActivity.class, types, true, "5.6.02", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/order_search", OrderListSearchActivity.class, types, true, "5.6.02", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/change_address", OrderAddressActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/beidai/installment", TermSelectDetailActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/bank_list", BankTypeSelectorActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // This route and pay_result_web below are the only ones in this method passing false as
        // the fourth argument; every other registration passes true.
        HBRouter.map("bb/trade/weixin_other_pay", WXOtherPayActivity.class, types, false, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/pay_result_web", PayWebActivity.class, types, false, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/cash_coupon", CouponActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // Five paths, one of them under bb/pintuan rather than bb/trade, all register
        // PayNewActivity with the single HBExtraTypes built above and identical arguments, so only
        // the path string tells them apart.
        HBRouter.map("bb/trade/pay", PayNewActivity.class, types, true, "4.2.0", false, "", "");
        HBRouter.map("bb/trade/pay_right_now", PayNewActivity.class, types, true, "4.2.0", false, "", "");
        HBRouter.map("bb/trade/pay_success", PayNewActivity.class, types, true, "4.2.0", false, "", "");
        HBRouter.map("bb/trade/pay_fail", PayNewActivity.class, types, true, "4.2.0", false, "", "");
        HBRouter.map("bb/pintuan/pay_result", PayNewActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/refund_detail", AfterSaleDetailActivity.class, types, true, "4.2.0", true, "", "");
        HBRouter.map("refund_detail", AfterSaleDetailActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/refound_shipment_back", AfterSaleShipmentActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // refund_type and refund_check both lead to ServiceTypeActivity and share this block's
        // HBExtraTypes instance.
        HBRouter.map("bb/trade/refund_type", ServiceTypeActivity.class, types, true, "4.2.0", false, "", "");
        HBRouter.map("bb/trade/refund_check", ServiceTypeActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/apply_refund", AfterSaleApplyActivity.class, types, true, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/refund_list", AftersaleRecordActivity.class, types, true, "4.2.0", true, "", "");
        HBRouter.map("refund_list", AftersaleRecordActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/trade/cart", CartActivity.class, types, true, "4.2.0", true, "", "");
        // Runs after the last registration, so every path above has already been handed to
        // HBRouter; a map call added below this line would come after the sort.
        HBRouter.sort();
    }

    /**
     * Empty body: this table registers no actions, only the activity routes in map().
     */
    public static final void mapAction() {
    }

}
