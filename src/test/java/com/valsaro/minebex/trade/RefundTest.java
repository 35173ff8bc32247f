package com.valsaro.minebex.trade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.minebex.corebusiness.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.ApiServer;

/**
 * Job 15, after-sale (bb/trade/refund_type, apply_refund, refund_list, refund_detail): a return applied for on a
 * paid order's line through the service and apply pages shows in the refund list and its detail, agreed and waiting
 * for the parcel.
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
    public void aReturnAppliedForShowsInTheListAndItsDetail() throws Exception {
        OrderTest.signInVerified();
        OrderTest.buy(1002);

        Activity type = Screens.open("minebex://bb/trade/refund_type?oid=880001&oiid=1");
        Screens.await(() -> Screens.text(type).contains("退货退款"));
        View service = Screens.find(type.getWindow().getDecorView(), "退货退款");
        while (!service.isClickable()) {
            service = (View) service.getParent();
        }
        service.performClick();
        Activity apply = Screens.start(shadowOf(type).getNextStartedActivity());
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
