package com.valsaro.minebex.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.idle.dialog.express.ExpressSelectDialog;
import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.apiserver.ApiServer;

/** Second-hand: the seller ships an order, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * bb/idle/delivery: the order of the seller's item with its buyer; a company picked from the server's list and
     * a tracking number ship it, the order's web page then shows them, and the same order offered again is refused
     * as shipped.
     */
    @Test
    public void theSellerShipsAnOrderOnce() throws Exception {
        Screens.signIn(server, 20001);
        Activity page = Screens.open("minebex://bb/idle/delivery?oid=920001");
        Screens.await(() -> Screens.texts(page).contains("九成新婴儿推车"));
        assertTrue(Screens.texts(page).contains("乐乐爸爸"));
        ship(page);
        // shipped: the page closes and opens the order's web page, which shows the company and the number
        Screens.await(page::isFinishing);
        Activity web = Screens.start(shadowOf(page).getNextStartedActivity());
        HBWebView view = web.findViewById(com.valsaro.minebex.R.id.activity_webview);
        try (InputStream in = new URL(shadowOf(view.getRefreshableView()).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("顺丰速运 SF1234567890"));
        }

        Activity again = Screens.open("minebex://bb/idle/delivery?oid=920001");
        Screens.await(() -> Screens.texts(again).contains("九成新婴儿推车"));
        ship(again);
        long end = System.currentTimeMillis() + 3000L;
        Screens.await(() -> System.currentTimeMillis() > end);
        // refused as already shipped: the page stays
        assertFalse(again.isFinishing());
    }

    /** The express company picker: a finger turns its wheel up a row, and 完成 picks the second company. */
    @Test
    public void aTurnedWheelPicksTheCompanyInItsMiddle() throws Exception {
        Screens.signIn(server, 20001);
        Activity page = Screens.open("minebex://bb/idle/delivery?oid=920001");
        Screens.await(() -> Screens.texts(page).contains("九成新婴儿推车"));
        DialogFragment dialog = companies(page);
        View wheel = dialog.getView().findViewById(R.id.wv_idle);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // one row (of the five it shows) past the touch slop the wheel takes before it scrolls
        float travel = wheel.getHeight() / 5f + ViewConfiguration.get(page).getScaledTouchSlop();
        long down = SystemClock.uptimeMillis();
        touch(wheel, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            touch(wheel, down, MotionEvent.ACTION_MOVE, x, y - travel * i / 5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(wheel, down, MotionEvent.ACTION_UP, x, y - travel);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.tv_finish).performClick();
        assertEquals("圆通速递", ((TextView) page.findViewById(R.id.tv_express)).getText().toString());
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The express company picker, opened and loaded. */
    private static DialogFragment companies(Activity page) throws InterruptedException {
        page.findViewById(R.id.tv_express_select).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        Screens.await(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(ExpressSelectDialog.class.getSimpleName())) != null
                && dialog[0].getDialog() != null && textsOf(dialog[0]).contains("顺丰速运"));
        return dialog[0];
    }

    private static void ship(Activity page) throws InterruptedException {
        companies(page).getView().findViewById(R.id.tv_finish).performClick();
        ((EditText) page.findViewById(R.id.et_order_input)).setText("SF1234567890");
        page.findViewById(R.id.btn_confirm).performClick();
    }

    private static String textsOf(DialogFragment dialog) {
        return Screens.texts(dialog.getDialog().getWindow().getDecorView());
    }
}
