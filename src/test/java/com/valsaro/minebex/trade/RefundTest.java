package com.valsaro.minebex.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.ApiServer;

/**
 * Job 15, after-sale (bb/trade/refund_type, apply_refund, refund_list, refund_detail): a refund only of a paid
 * order's line is refunded at once; a return applied for through the service and apply pages shows in the refund
 * list and its detail, agreed and waiting for the parcel. The seller's refund page (is_seller=1) lists the refunds
 * of the user's shops.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.start();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stop(server);
    }

    @Test
    public void aRefundOnlyIsRefundedAndAReturnAppliedForShowsInTheListAndItsDetail() throws Exception {
        OrderTest.signInVerified();
        OrderTest.buy(1002);

        // a refund only of a shipped order offers two goods states: the row names what it asks for
        Activity refund = apply("880001", "1", "仅退款");
        TextView state = refund.findViewById(R.id.tv_after_sale_shipment_status);
        Screens.await(() -> state.isShown() && state.hasOnClickListeners());
        // each button the form shows has its word
        assertEquals(0, emptyButtons(refund.getWindow().getDecorView()));
        assertEquals(refund.getString(R.string.title_after_sale_ems_status), String.valueOf(state.getHint()));
        ShadowDialog.reset();
        state.performClick();
        choose(0);
        ShadowDialog.reset();
        refund.findViewById(R.id.tv_after_sale_reason).performClick();
        choose(0);
        refund.findViewById(R.id.refund_btn_submit).performClick();
        Screens.await(refund::isFinishing);
        // what the line was paid, ¥79.00 less the order's ¥5 coupon, goes back to the balance
        Activity refunded = Screens.start(shadowOf(refund).getNextStartedActivity());
        Screens.await(() -> Screens.text(refunded).contains("退款 ¥74.00 已退回账户余额"));
        assertTrue(Screens.text(refunded), Screens.text(refunded).contains("退款原因：不想要了"));

        // the balance pays a second order (its coupon used by the first), whose line is returned
        OrderTest.buy(1002);
        Activity apply = apply("880002", "2", "退货退款");
        // a return is for goods received, the only status it offers
        Screens.await(() -> Screens.text(apply).contains("已收到货"));
        ShadowDialog.reset();
        apply.findViewById(R.id.tv_after_sale_reason).performClick();
        choose(1);
        assertTrue(Screens.text(apply), Screens.text(apply).contains("尺码/规格不合适"));
        apply.findViewById(R.id.refund_btn_submit).performClick();

        // the apply page closes on the detail page of the new refund
        Screens.await(apply::isFinishing);
        Activity detail = Screens.start(shadowOf(apply).getNextStartedActivity());
        Screens.await(() -> Screens.text(detail).contains("退款金额：¥79.00"));
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("卖家已同意，请寄回商品") && shown.contains("售后类型：退货退款")
                && shown.contains("退款原因：尺码/规格不合适") && shown.contains("填写退货物流"));

        Activity list = Screens.open("minebex://bb/trade/refund_list");
        Screens.await(() -> Screens.text(list).contains("宝宝学步鞋"));
        assertTrue(Screens.text(list), Screens.text(list).contains("卖家已同意，请寄回商品"));
        // a tap on the row's text reaches the row's card, which opens the refund's detail
        View row = Screens.find(list.getWindow().getDecorView(), "宝宝学步鞋");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(shadowOf(list).getNextStartedActivity().getComponent().getClassName().endsWith("AfterSaleDetailActivity"));
    }

    @Test
    public void theSellersRefundPageListsTheRefundsOfTheUsersShopsOnly() throws Exception {
        Screens.signIn(server, 20002);
        Activity seller = Screens.open("minebex://bb/trade/refund_list?is_seller=1");
        // a buyer runs no shop: none is asked of him
        Screens.await(() -> Screens.text(seller).contains(seller.getString(R.string.no_after_sale)));
        assertTrue(Screens.text(seller), Screens.text(seller).contains("售后管理"));
    }

    /** The apply page of an order line's after-sale service, reached through its service page. */
    private static Activity apply(String oid, String oiid, String name) throws Exception {
        Activity type = Screens.open("minebex://bb/trade/refund_type?oid=" + oid + "&oiid=" + oiid);
        Screens.await(() -> Screens.text(type).contains(name));
        View service = Screens.find(type.getWindow().getDecorView(), name);
        while (!service.isClickable()) {
            service = (View) service.getParent();
        }
        service.performClick();
        return Screens.start(shadowOf(type).getNextStartedActivity());
    }

    /** The shown buttons under the view that show no word. */
    private static int emptyButtons(View view) {
        int empty = view.isShown() && view instanceof android.widget.Button && ((TextView) view).getText().length() == 0 ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                empty += emptyButtons(((ViewGroup) view).getChildAt(i));
            }
        }
        return empty;
    }

    /** Picks an entry of the single-choice dialog shown last. */
    static void choose(int position) throws Exception {
        // the list dialog (another dialog, such as a loading one, may show before it)
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && list(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null
                && list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildCount() > position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = list(dialog.getWindow().getDecorView());
        items.performItemClick(items.getChildAt(position), position, position);
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
