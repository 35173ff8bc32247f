package com.valsaro.minebex.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.SearchFavorActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pdtdetail.request.AddProductCartRequest;
import com.valsaro.minebex.trade.cart.CartAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import standin.apiserver.ApiServer;

/**
 * Job 12, the cart (tab 3 and bb/trade/cart): what the product page adds shows in the user's cart, whose counts,
 * selection, deletions and invalid lines change on the server and show again; its checkout opens the pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.start();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stop(server);
    }

    /** Adds an item to the cart as the product page does. */
    static int add(int iid, int num) throws Exception {
        AddProductCartRequest add = new AddProductCartRequest();
        add.mEntityParams.put("iid", iid);
        add.mEntityParams.put("sku_id", iid * 100 + 1);
        add.mEntityParams.put("num", num);
        AddCartResult result = Screens.send(add, AddCartResult.class);
        assertTrue(result.message, result.success);
        return result.cart_id;
    }

    static String footer(Activity cart) {
        return String.join("|", Screens.texts(cart.findViewById(R.id.cart_footer_bar)));
    }

    @Test
    public void theCartTabShowsTheLoginSignedOutAndTheUsersCartSignedIn() throws Exception {
        UserSessionManager.clearSession();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 3);
        Activity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        Screens.await(() -> Screens.find(home.getWindow().getDecorView(), "立即登录") != null);

        Screens.signIn(server, 20001);
        add(1003, 1);
        Activity signedIn = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        Screens.await(() -> Screens.rows(signedIn.getWindow().getDecorView()).toString().contains("标准装"));
        assertTrue(footer(signedIn), footer(signedIn).contains("合计：¥99.00"));
    }

    @Test
    public void aNewUsersCartFillsFromTheProductPageAndChangesOnTheServer() throws Exception {
        Screens.signIn(server, 20002);
        Activity empty = Screens.open("minebex://bb/trade/cart");
        Screens.await(() -> Screens.rows(empty.getWindow().getDecorView()).toString()
                .contains(empty.getString(R.string.cart_empty)));
        assertEquals(View.GONE, empty.findViewById(R.id.cart_footer_bar).getVisibility());

        add(1001, 1);
        add(1002, 1);
        Activity cart = Screens.open("minebex://bb/trade/cart");
        Screens.await(() -> footer(cart).contains("合计：¥138.00"));
        String rows = Screens.rows(cart.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("白色 S ¥59") && rows.contains("13 ¥79"));

        // edit: one more of the first line, then the selection leaves the second
        Screens.find(cart.getWindow().getDecorView(), "编辑").performClick();
        Screens.row(cart, "白色 S").findViewById(R.id.cart_ui_product_tv_num_plus).performClick();
        Screens.await(() -> Screens.rows(cart.getWindow().getDecorView()).toString().contains("2 白色 S"));
        // the cart's reload after the change keeps each line's edit mode: let it come before leaving edit mode
        com.valsaro.minebex.member.login.SignIn.awaitServerQuiet();
        Screens.find(cart.getWindow().getDecorView(), "完成").performClick();
        Screens.await(() -> footer(cart).contains("合计：¥197.00"));
        Screens.await(() -> Screens.rows(cart.getWindow().getDecorView()).toString().contains("13 ¥79"));
        Screens.row(cart, "13 ¥79").findViewById(R.id.cart_product_checkbox_container).performClick();
        Screens.await(() -> footer(cart).contains("合计：¥118.00"));
        assertTrue(footer(cart), footer(cart).contains("去结算(2)"));

        // checkout opens the pay page for the selected line
        cart.findViewById(R.id.cart_footer_btn_goto_exchange).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(PayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("nums"));

        // delete in edit mode: the selected line goes, the other stays
        Screens.find(cart.getWindow().getDecorView(), "编辑").performClick();
        cart.findViewById(R.id.cart_footer_btn_goto_exchange).performClick();
        Screens.await(() -> !Screens.rows(cart.getWindow().getDecorView()).toString().contains("白色 S"));
        assertTrue(Screens.rows(cart.getWindow().getDecorView()).toString().contains("1 13"));

        // below the lines: the items recommended beside the cart's, with no error toast
        Screens.await(() -> Screens.shows(cart, "婴儿纸尿裤 L码"));
        assertFalse(ShadowToast.showedToast(cart.getString(R.string.error_json)));
    }

    @Test
    public void aSoldOutSizeOfAnItemInStockIsRefused() throws Exception {
        Screens.signIn(server, 20001);
        AddProductCartRequest add = new AddProductCartRequest();
        add.mEntityParams.put("iid", 1002);
        add.mEntityParams.put("sku_id", 100203);
        add.mEntityParams.put("num", 1);
        AddCartResult result = Screens.send(add, AddCartResult.class);
        assertFalse(result.success);
        assertEquals("商品已售罄", result.message);
    }

    @Test
    public void invalidLinesAreClearedOnTheServer() throws Exception {
        Screens.signIn(server, 20001);
        Activity cart = Screens.open("minebex://bb/trade/cart");
        Screens.await(() -> Screens.rows(cart.getWindow().getDecorView()).toString().contains("宝宝辅食米粉 已售罄"));
        Screens.row(cart, "清空失效宝贝").findViewById(R.id.cart_shop_btn_action).performClick();
        Screens.await(() -> !Screens.rows(cart.getWindow().getDecorView()).toString().contains("宝宝辅食米粉 已售罄"));
        assertFalse(Screens.rows(cart.getWindow().getDecorView()).toString().contains("清空失效宝贝"));
    }

    /**
     * The fallback cart (the cart tab's page under the config's degrade switch, trade.cart.CartFragment): its sold-out
     * line's 找相似 opens the similar-items page (minebex://search_favor) over the cart.
     */
    @Test
    public void theFallbackCartsSoldOutLineOpensTheSimilarItemsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a sold-out line of the cart's answer (cart_invalid_items), as the page marks it
        Product line = new Gson().fromJson("{\"iid\":1001,\"event_id\":5000,\"event_type\":\"show\"}", Product.class);
        line.local_flag_invalid = true;
        CartAdapter adapter = new CartAdapter(host, new ArrayList<>(Collections.singletonList(line)));
        adapter.getView(0, null, new FrameLayout(host)).findViewById(R.id.tv_btn_similar).performClick();
        Intent similar = shadowOf(host).getNextStartedActivity();
        Activity shown = com.valsaro.minebex.message.Screens.startResolved(similar);
        assertTrue(shown instanceof SearchFavorActivity);
        assertTrue(Screens.text(shown).contains("相似商品"));
        assertFalse(shown.isFinishing() || host.isFinishing());
    }

    /**
     * The fallback cart's product line: its row binds (its price, original price and tip views were missing, and the
     * row's binder threw), and its information panel, a box a finger reaches, opens the product.
     */
    @Test
    public void theFallbackCartsProductLineOpensTheProduct() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CartItem shop = new Gson().fromJson("{\"event_id\":5000,\"items\":[{\"iid\":1002,\"event_id\":5000,"
                + "\"event_type\":\"show\",\"num\":1}]}", CartItem.class);
        Product line = shop.mProducts.get(0);
        line.mCartItem = shop;
        CartAdapter adapter = new CartAdapter(host, new ArrayList<>(Collections.singletonList(line)));
        View row = adapter.getView(0, null, new FrameLayout(host));
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View information = row.findViewById(R.id.rl_item_cart_information);
        assertTrue(information.getMeasuredHeight() > 0);
        information.performClick();
        Activity shown = com.valsaro.minebex.message.Screens.startResolved(shadowOf(host).getNextStartedActivity());
        assertTrue(Screens.text(shown).contains("宝宝学步鞋"));
    }
}
