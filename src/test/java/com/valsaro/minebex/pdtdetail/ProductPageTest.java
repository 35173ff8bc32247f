package com.valsaro.minebex.pdtdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.apiserver.ApiServer;

/**
 * The product page, opened from its link, against the stand-in API server: the item the link names (title, prices,
 * ratings, brand, shop coupons; a rating found useful), its SKUs and their stock in the purchase dialog, adding to
 * the cart, and the favourite button.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    @Before
    public void freshInstall() {
        SignIn.signedOut();
        ShadowDialog.reset();
    }

    static PdtDetailActivity open(int iid) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/base/product?iid=" + iid));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PdtDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PdtDetailActivity.class, intent).setup().get();
    }

    /** The texts a view tree shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown view with that text, or null. */
    static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with that text, or the nearest clickable view around it. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View page(PdtDetailActivity page) {
        return page.getWindow().getDecorView();
    }

    @Test
    public void twoProductLinksShowTheirOwnItems() throws Exception {
        PdtDetailActivity romper = open(1001);
        // the ratings and the shop's coupons come by their own requests, in either order
        SignIn.await(() -> texts(page(romper)).containsAll(java.util.Arrays.asList("评价(4)", "满99减10")));
        List<String> shown = texts(page(romper));
        assertTrue(shown.toString(), shown.contains("纯棉婴儿连体衣"));
        assertTrue(shown.contains("¥59"));
        assertTrue(shown.contains("¥129"));
        assertTrue(shown.contains("Brand A · 童装"));
        assertTrue(shown.contains("质量很好，和描述一致，宝宝很喜欢。"));
        assertTrue(shown.contains("加入购物车"));

        PdtDetailActivity shoes = open(1002);
        SignIn.await(() -> texts(page(shoes)).contains("宝宝学步鞋"));
        shown = texts(page(shoes));
        assertTrue(shown.contains("¥79"));
        assertTrue(shown.contains("Brand B · 童鞋"));
        assertFalse(shown.contains("纯棉婴儿连体衣"));
    }

    /** The item's rating tab, opened from its page's rating panel. */
    static View ratings(PdtDetailActivity page) throws Exception {
        SignIn.await(() -> texts(page(page)).contains("评价(4)"));
        // the rating panel opens the page's second tab, the item's ratings with their tags above them
        tap(page(page), "评价(4)");
        SignIn.await(() -> page.mPagerAnalyzer.getCurrentItem() == 1 && page.getTabFragment(1).getView() != null
                && texts(page.getTabFragment(1).getView()).contains("小雨妈妈"));
        return page.getTabFragment(1).getView();
    }

    @Test
    public void theRatingTabListsTheItemsRatingsAndItsTagsFilterThem() throws Exception {
        View ratings = ratings(open(1001));
        // (a host not in touch mode keeps the first rating selected at the top: the user scrolls up to the tags)
        ((com.handmark.pulltorefresh.library.AutoLoadMoreListView) ratings.findViewById(R.id.listview)).getRefreshableView().setSelection(0);
        SignIn.await(() -> texts(ratings).containsAll(java.util.Arrays.asList("全部", "好评(3)", "中差评(1)", "白色 S")));

        // a tag keeps its ratings only
        tap(ratings, "中差评(1)");
        SignIn.await(() -> texts(ratings).contains("一般，价格还可以。"));
        assertFalse(texts(ratings).contains("小雨妈妈"));
    }

    @Test
    public void aRatingFoundUsefulCountsTheUserOnce() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        View ratings = ratings(open(1001));
        // the first rating's 有用
        ratings.findViewById(R.id.fl_comment_agree_container).performClick();
        SignIn.await(() -> "1".equals(((TextView) ratings.findViewById(R.id.tv_comment_agree)).getText().toString()));

        // on the page opened again it shows the count, and the user's second try is not counted
        View again = ratings(open(1001));
        SignIn.await(() -> "1".equals(((TextView) again.findViewById(R.id.tv_comment_agree)).getText().toString()));
        again.findViewById(R.id.fl_comment_agree_container).performClick();
        SignIn.await(() -> "您已经鼓励过啦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_comment_agree)).getText().toString());
    }

    @Test
    public void belowTheHeaderThePageShowsThePictureTextAndTheRecommendations() throws Exception {
        PdtDetailActivity page = open(1002);
        SignIn.await(() -> texts(page(page)).contains("宝宝学步鞋"));
        SignIn.awaitServerQuiet();
        // the user scrolls down row by row: the item's picture-text rows (their holders read the device's GL limit),
        // then the items recommended beside it
        androidx.recyclerview.widget.RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                page.getTabFragment(0).getView().findViewById(R.id.pdt_recycler)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            shown.addAll(texts(row));
            // a recommended card keeps a width inside its half of the row, so a finger reaches it
            assertTrue(!texts(row).contains("儿童积木套装") || row.getWidth() > 0);
        }
        assertEquals(java.util.Arrays.asList("商品详情", "品牌", "Brand B", "品类", "童鞋", "¥69", "儿童运动凉鞋"), shown.subList(0, 7));
        assertTrue(shown.toString(), shown.contains("儿童积木套装"));
        assertFalse(shown.contains("宝宝学步鞋"));
    }

    @Test
    public void aSoldOutItemOffersNoPurchase() throws Exception {
        PdtDetailActivity page = open(1006);
        SignIn.await(() -> texts(page(page)).contains("已抢光"));
        assertFalse(texts(page(page)).contains("加入购物车"));
        assertFalse(texts(page(page)).contains("立即购买"));
    }

    @Test
    public void theSkuDialogOffersTheItemsValuesWithTheirStockAndTheChoiceGoesToTheCart() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        PdtDetailActivity page = open(1001);
        SignIn.await(() -> texts(page(page)).contains("加入购物车"));
        // the bottom bar is about one label tall, and a finger on its 加入购物车 reaches the button
        View label = withText(page(page), "加入购物车");
        int bar = page.findViewById(R.id.pdtdetail_bottom_container).getHeight();
        assertTrue(bar + " for a label of " + label.getHeight(), bar > 0 && bar < 2 * label.getHeight());
        int[] at = new int[2];
        label.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            page(page).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + label.getWidth() / 2f, at[1] + label.getHeight() / 2f, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View sku = dialog.getWindow().getDecorView();
        assertTrue(texts(sku).containsAll(java.util.Arrays.asList("颜色", "白色", "粉色", "尺码", "S", "M", "L")));

        // pink L is the item's sold-out SKU: with pink chosen it cannot be picked, with white it can
        tap(sku, "粉色");
        SignIn.await(() -> !withText(sku, "L").isActivated());
        assertTrue(withText(sku, "S").isActivated());
        tap(sku, "白色");
        SignIn.await(() -> withText(sku, "L").isActivated());
        tap(sku, "S");
        SignIn.await(() -> texts(sku).contains("（库存24件）"));
        assertTrue(texts(sku).contains("已选择 \"白色\" \"S\" "));

        // the chosen SKU goes to the cart (paying at once is the buy-now button's): the cart then holds the item
        sku.findViewById(R.id.buy_now).performClick();
        SignIn.awaitServerQuiet();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/trade/cart"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        android.app.Activity cart = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup().get();
        SignIn.await(() -> String.join("|", texts(cart.getWindow().getDecorView())).contains("纯棉婴儿连体衣"));
    }

    @Test
    public void theCouponDialogListsTheShopsCouponsAndTakesOne() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        PdtDetailActivity page = open(1004);
        SignIn.await(() -> withText(page(page), "领券") != null);
        tap(page(page), "领券");
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("满199减30"));
        View coupons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(2, java.util.Collections.frequency(texts(coupons), "领取"));
        ShadowToast.reset();
        tap(coupons, "领取");
        SignIn.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        SignIn.await(() -> java.util.Collections.frequency(texts(coupons), "领取") == 1);
    }

    @Test
    public void theFavouriteButtonTogglesTheItemsFavourite() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        PdtDetailActivity page = open(1003);
        SignIn.await(() -> texts(page(page)).contains("收藏"));
        ShadowToast.reset();
        tap(page(page), "收藏");
        SignIn.await(() -> texts(page(page)).contains("已收藏"));
        assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());

        // the next visit of the page shows it favourited, and a tap removes it again
        PdtDetailActivity again = open(1003);
        SignIn.await(() -> texts(page(again)).contains("已收藏"));
        ShadowToast.reset();
        tap(page(again), "已收藏");
        SignIn.await(() -> texts(page(again)).contains("收藏"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
