/*
 * Drives the order pages under Robolectric against an ApiServer that Screens.start makes the app's
 * HTTP proxy. One server runs for the whole class. Each test signs a user in through Screens and
 * builds its state by checking cart items out with buy. It then opens app links with Screens.open
 * and polls with Screens.await until the screen shows the expected text. signInVerified, buy and
 * tap are package-level so the other trade tests can reach a paid order and tap real screens with
 * them.
 */
package com.valsaro.minebex.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.member.address.model.AddressUpdateData;
import com.valsaro.minebex.member.address.request.AddAddressRequest;
import com.valsaro.minebex.order.activity.OrderListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Job 14, orders (bb/trade/order_list, order_detail, shippment_check): the order paid at checkout shows in the list
 * by its state with the actions that state allows; its detail and parcel show; confirming receipt moves it on; an
 * order not the user's shows the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Set once by startServer and passed to Screens.signIn and Screens.stop; what one test changes
     * on it is still there for the tests after it.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binds to a free port (0) and points the http and https proxy properties at it, so this
        // must run before any page is opened.
        server = Screens.start();
    }

    @AfterClass
    public static void stopServer() {
        // Also clears the proxy properties, so later test classes do not route to a closed port.
        Screens.stop(server);
    }

    /** Signs the first user in, his phone verified (the pay page asks for that before paying from the balance). */
    static void signInVerified() throws Exception {
        Screens.signIn(server, 20001);
        MinebexUserInfo info = UserSessionManager.getUserInfo();
        // A fresh MultiSign replaces whatever the login stored; only the save below makes both
        // flags visible to pages that read the session.
        info.mMultiSign = new MinebexUserInfo.MultiSign();
        info.mMultiSign.mTelephoneVerified = true;
        info.mMultiSign.mEmailVerified = true;
        UserSessionManager.saveUserInfo(info);
    }

    /** Checks one item out of the cart through the pay page, paying from the balance, until the result shows. */
    static Activity buy(int iid) throws Exception {
        // One unit of the item goes into the cart, and its cart id goes into the pay link with the
        // matching count of 1.
        int cartId = CartTest.add(iid, 1);
        Activity pay = Screens.open("minebex://bb/trade/pay?cart_ids=" + cartId + "&nums=1");
        // Clicking pay waits until the balance method is listed, that is, until the pay page has
        // loaded its methods.
        Screens.await(() -> CheckoutTest.rows(pay).contains("余额支付"));
        pay.findViewById(R.id.btn_pay_order_container).performClick();
        // Returns once the result title shows, so callers get the pay activity in its result
        // state, e.g. to tap its order button.
        Screens.await(() -> Screens.text(pay).contains(pay.getString(R.string.title_pay_result)));
        return pay;
    }

    /** A finger's tap on the shown text (or hint): down and up at its middle, through the page's window. */
    static void tap(Activity page, String text) {
        // The word is looked for as a view's text first, then as a hint.
        View word = Screens.find(page.getWindow().getDecorView(), text);
        if (word == null) {
            word = hinted(page.getWindow().getDecorView(), text);
        }
        assertTrue(text + " has no size", word.getWidth() > 0 && word.getHeight() > 0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The middle of the view in window coordinates, e.g. a view at x 40 and 200 wide gives x =
        // 140.
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        // Sending the events to the decor view goes through real hit testing, so the tap reaches
        // the word only if it is laid out and on top there, unlike performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click that the up event posts, so the caller sees its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, returning the first shown TextView whose hint equals the string.
     */
    private static View hinted(View view, String hint) {
        if (view instanceof TextView && view.isShown() && hint.equals(String.valueOf(((TextView) view).getHint()))) {
            return view;
        }
        // The loop condition also checks the type, so a plain View ends its branch with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = hinted(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePaidOrderShowsInTheListAndItsDetailAndConfirmingReceiptMovesItOn() throws Exception {
        signInVerified();
        buy(1002);

        Activity list = Screens.open("minebex://bb/trade/order_list");
        Screens.await(() -> Screens.rows(list.getWindow().getDecorView()).toString().contains("宝宝学步鞋"));
        // Read again after the wait so a failing assertion prints the rows exactly as they were
        // checked.
        String rows = Screens.rows(list.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("卖家已发货") && rows.contains("共1件商品 实付款：¥84.00")
                && rows.contains("查看物流 确认收货"));

        // a tap on the order's product opens its detail
        View product = Screens.find(list.getWindow().getDecorView(), "x1");
        // The product's text has no listener of its own; walking up reaches the first ancestor
        // that has one.
        while (!product.hasOnClickListeners()) {
            product = (View) product.getParent();
        }
        product.performClick();
        // Under Robolectric the click only records the intent; Screens.start builds and sets up
        // the activity it names.
        Activity detail = Screens.start(shadowOf(list).getNextStartedActivity());
        Screens.await(() -> Screens.text(detail).contains("宝宝学步鞋"));
        assertTrue(Screens.text(detail), Screens.text(detail).contains("卖家已发货"));

        Activity parcel = Screens.open("minebex://bb/trade/shippment_check?oid=880001");
        Screens.await(() -> Screens.text(parcel).contains("SF1000880001"));
        // the parcel's product at the price it was bought for
        TextView price = parcel.findViewById(R.id.products_container).findViewById(R.id.tv_current_price);
        // The line's price, 79, differs from the list's paid total of 84.00, so this checks the
        // bought line and not the order total.
        assertEquals("￥79", price.getText().toString());

        // Reset so the awaited latest dialog can only be the one this click opens.
        ShadowDialog.reset();
        Screens.find(list.getWindow().getDecorView(), "确认收货").performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's button has the same text as the list's, so the search is limited to the
        // dialog's window.
        Screens.find(dialog.getWindow().getDecorView(), "确认收货").performClick();
        // Waits for the shipped state to leave the list once the server has accepted the receipt.
        Screens.await(() -> !Screens.rows(list.getWindow().getDecorView()).toString().contains("卖家已发货"));
        rows = Screens.rows(list.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("宝宝学步鞋") && rows.contains("评价") && !rows.contains("确认收货"));
    }

    /** The paid result's order button, where a finger reaches it, opens the order list in place of the pay page. */
    @Test
    public void thePaidResultsOrderButtonOpensTheOrderList() throws Exception {
        signInVerified();
        Activity pay = buy(1104);
        // A tap rather than performClick, so the button must be laid out where a finger reaches
        // it.
        tap(pay, pay.getString(R.string.jump_to_order));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        // The pay page closes itself as it starts the list.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anOrderTheUserDoesNotHaveShowsTheServersRefusal() throws Exception {
        // The second user, for whom order 990001 is refused.
        Screens.signIn(server, 20002);
        Activity detail = Screens.open("minebex://bb/trade/order_detail?oid=990001");
        // the gateway's error reply is the detail's error: its message, and the page's failed view
        Screens.await(() -> Screens.text(detail).contains("网络不给力"));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidOrderGoesToAnotherOfTheUsersAddresses() throws Exception {
        Screens.signIn(server, 20002);
        // The address is added through the request rather than the UI, so the change page has this
        // address to offer.
        AddAddressRequest add = new AddAddressRequest();
        add.mEntityParams.put("name", "乐乐妈妈");
        add.mEntityParams.put("tel", "13800000003");
        add.mEntityParams.put("province", 330000);
        add.mEntityParams.put("city", 330100);
        add.mEntityParams.put("area", 330108);
        add.mEntityParams.put("address", "庆春路 88 号");
        AddressUpdateData added = Screens.send(add, AddressUpdateData.class);
        assertTrue(added.message, added.success);
        int cartId = CartTest.add(1001, 1);
        Activity pay = Screens.open("minebex://bb/trade/pay?cart_ids=" + cartId + "&nums=1");
        // The await needs both online methods listed before the click; the test then expects the
        // unfinished-payment state, leaving an unpaid order.
        Screens.await(() -> CheckoutTest.rows(pay).contains("支付宝支付 微信支付"));
        pay.findViewById(R.id.btn_pay_order_container).performClick();
        Screens.await(() -> CheckoutTest.rows(pay).contains("支付未完成"));
        // (?s) lets .* cross line breaks, so only the digits after the order-number label remain,
        // e.g. "a|订单编号：123|b" gives "123".
        String oid = Screens.text(pay).replaceAll("(?s).*订单编号：(\\d+).*", "$1");

        Activity change = Screens.open("minebex://bb/trade/change_address?oid=" + oid);
        Screens.await(() -> Screens.text(change).contains("庆春路 88 号"));
        ShadowDialog.reset();
        View row = Screens.row(change, "庆春路 88 号");
        ListView list = (ListView) row.getParent();
        // Goes through the list's item click listener as a tap on that row would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The page closes only after the dialog's confirmation, so the detail opened next reads
        // the changed address.
        Screens.await(change::isFinishing);

        Activity detail = Screens.open("minebex://bb/trade/order_detail?oid=" + oid);
        Screens.await(() -> Screens.text(detail).contains("收货地址：浙江省杭州市滨江区庆春路 88 号"));
    }
}
