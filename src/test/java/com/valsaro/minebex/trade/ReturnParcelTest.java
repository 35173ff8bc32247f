package com.valsaro.minebex.trade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valsaro.minebex.aftersale.request.ApplyAfterSaleRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.CommonData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.ApiServer;

/**
 * Job 15, the return parcel (bb/trade/refound_shipment_back): for a return the seller agreed to, the parcel's company
 * and number entered on its page settle the refund, which its detail then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnParcelTest {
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
    public void theParcelEnteredForAnAgreedReturnSettlesTheRefund() throws Exception {
        OrderTest.signInVerified();
        OrderTest.buy(1002);
        ApplyAfterSaleRequest apply = new ApplyAfterSaleRequest().setOid("880001").setId("1").setReason(1).setNum(1);
        // refund_type goes into the request's params directly, next to the builder's order, line,
        // reason and count.
        apply.mEntityParams.put("refund_type", 2);
        // send fails the test on an error reply, so the return exists before its parcel page
        // opens.
        Screens.send(apply, CommonData.class);

        Activity parcel = Screens.open("minebex://bb/trade/refound_shipment_back?orid=7001");
        // Reset so choose waits for the company list this tap opens, not an older dialog.
        ShadowDialog.reset();
        // The company field is reached by its hint, which tap falls back to when no text matches.
        OrderTest.tap(parcel, parcel.getString(R.string.title_select_logistics_company));
        RefundTest.choose(0);
        ((EditText) parcel.findViewById(R.id.et_shipment_id)).setText("SF2000700101");
        parcel.findViewById(R.id.btn_shipment).performClick();
        // The page closes once the parcel is submitted, so the detail opened next reads the
        // settled refund.
        Screens.await(parcel::isFinishing);

        Activity detail = Screens.open("minebex://bb/trade/refund_detail?rid=7001");
        // what the line was paid: ¥79.00 less the order's ¥5 coupon
        Screens.await(() -> Screens.text(detail).contains("退款金额：¥74.00"));
        assertTrue(Screens.text(detail), Screens.text(detail).contains("退款成功"));
    }
}
