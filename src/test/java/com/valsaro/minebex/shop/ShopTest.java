/*
 * Opens brand, seller and store pages from their router links under Robolectric and checks what
 * they show against the API server that SignIn starts once for the class. A page is read as a flat
 * list of shown, non-empty TextView texts in depth-first order. Tests assert on membership in that
 * list and, for sorts, on positions within it. Taps go to the nearest clickable ancestor of a
 * text, and typed words go through pressActionKey, which fires the field's IME action. Some tests
 * sign in with SignIn.withPassword, and SignIn.signedOut runs before each test.
 */
package com.valsaro.minebex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.apiserver.ApiServer;

/**
 * Brand and seller shops and the store module, opened from their links, against the stand-in API server: a brand's
 * products and their sort, a seller's shop, categories and introduction, the store home with its coupons and
 * products, its introduction (a store followed from it) and search.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Set once in startServer and passed back to stopServer, so every test shares one server.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    /**
     * Runs before each test because two tests sign in, and the next test must not start from their
     * state.
     */
    @Before
    public void freshInstall() {
        SignIn.signedOut();
    }

    /**
     * Follows the same path as tapping a link. The router is asked from the Application context,
     * the recorded intent is read, and its Activity class is built by reflection with that intent.
     * setup then lays out the views. A link the router rejects fails the assertTrue.
     */
    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The texts a page shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are left out, so blank placeholder views do not pad the list or shift the
        // indexOf and lastIndexOf positions that the sort checks rely on.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in order after their parent, so a tab bar's labels come before the
        // products laid out after them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity page) {
        return texts(page.getWindow().getDecorView());
    }

    /** The first product name (R.id.tv_name) shown. */
    static String firstName(View view) {
        // Matches by id alone and returns the first shown tv_name in depth-first order, which on
        // the brand page is the top product. A sort therefore shows up as a change in this name.
        if (view.isShown() && view.getId() == R.id.tv_name) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String name = firstName(((ViewGroup) view).getChildAt(i));
                if (name != null) {
                    return name;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search where the first match wins. The whole text must match, and hidden views
     * are skipped.
     */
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

    /** The keyboard's action key in the field: the editor action its EditorInfo names, through its input connection. */
    static void pressActionKey(TextView field) {
        // onCreateInputConnection fills the fresh EditorInfo from the field's settings. Masking
        // with IME_MASK_ACTION keeps only the action, such as actionSearch, and drops flag bits,
        // so the field's editor action listener gets the same code a keyboard would send.
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        // Idling the main looper runs what the action posted before the caller reads a started
        // intent or the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBrandHomeShowsThatBrandsProductsAndSortsThemByPrice() throws Exception {
        Activity brand = open("minebex://bb/shop/brand_home?brand_id=501");
        SignIn.await(() -> texts(brand).contains("纯棉婴儿连体衣"));
        List<String> shown = texts(brand);
        assertTrue(shown.contains("Brand A"));
        // A product that is not this brand's must be absent, so the page cannot pass by showing
        // every product.
        assertFalse(shown.contains("宝宝学步鞋"));

        withText(brand.getWindow().getDecorView(), "价格").performClick();
        // After the price tap, the wait ends only when the top name becomes the cheapest product,
        // which confirms the re-sorted list arrived.
        SignIn.await(() -> "宝宝纯棉袜子 3双装".equals(firstName(brand.getWindow().getDecorView())));
    }

    @Test
    public void aSellersShopShowsItsProductsCategoriesAndIntroduction() throws Exception {
        // Signs in before the shop page is opened.
        SignIn.withPassword("13800000001", "abc123456");
        Activity shop = open("minebex://bb/c2c/shop_home?uid=30003");
        SignIn.await(() -> texts(shop).contains("优选生活馆"));
        // The product count is matched by its prefix only, so any number passes.
        assertTrue(texts(shop).toString(), texts(shop).stream().anyMatch(text -> text.startsWith("商品数: ")));
        // the home tab lists the shop's products; a tap on one opens its product page
        SignIn.await(() -> texts(shop).contains("女式针织开衫"));
        View product = withText(shop.getWindow().getDecorView(), "女式针织开衫");
        // The climb goes up until a clickable view is reached, because the row, not its text,
        // takes the tap.
        while (!product.isClickable()) {
            product = (View) product.getParent();
        }
        product.performClick();
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.valsaro.minebex.pdtdetail.PdtDetailActivity", opened.getComponent().getClassName());
        // The extras are compared in their string form, so 1005 only has to appear in some extra,
        // under any key.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("1005"));
        // the new-products tab lists the shop's own products
        View tab = withText(shop.getWindow().getDecorView(), "上新");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        SignIn.await(() -> texts(shop).contains("宝宝磨牙饼干"));
        // This product belongs to another seller, so its absence shows the tab lists only this
        // shop's products.
        assertFalse(texts(shop).contains("宝宝学步鞋"));

        Activity categories = open("minebex://bb/shop/brand_category?uid=30003");
        SignIn.await(() -> texts(categories).contains("女装"));
        assertTrue(texts(categories).contains("辅食"));
        // Categories from other shops must not appear on this shop's category page.
        assertFalse(texts(categories).contains("童鞋"));

        Activity about = open("minebex://bb/c2c/shop_about?uid=30003");
        SignIn.await(() -> texts(about).contains("女装与宝宝辅食，精选好物。"));
    }

    @Test
    public void theShopSearchFindsTheKeywordsProducts() throws Exception {
        Activity search = open("minebex://bb/shop/brand_search?keyword=儿童");
        SignIn.await(() -> texts(search).contains("儿童运动鞋"));
        assertFalse(texts(search).contains("宝宝学步鞋"));
    }

    @Test
    public void aStoreHomeShowsTheStoreItsCouponsAndProducts() throws Exception {
        Activity store = open("minebex://bb/store/home?seller_uid=30001");
        SignIn.await(() -> texts(store).contains("小象童装旗舰店"));
        // The RecyclerView is taken from inside the pull-to-refresh wrapper so it can be scrolled
        // directly.
        RecyclerView list = ((PullToRefreshRecyclerView) store.findViewById(R.id.store_recycler_view)).getRefreshableView();
        // the coupon row sits below the store's row
        SignIn.await(() -> {
            list.scrollBy(0, 20);
            return texts(store).contains("满99减10");
        });
        SignIn.await(() -> {
            // Jumping to the last position and requiring that the list cannot scroll further down
            // means the true end is on screen when the last product is checked.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(store).contains("儿童纯棉T恤") && !list.canScrollVertically(1);
        });
        assertFalse(texts(store).contains("婴儿纸尿裤 L码"));
        // the price tab lists the store's products cheapest first (the drawer's category: only its products)
        View price = withText(store.getWindow().getDecorView(), "价格");
        while (!price.isClickable()) {
            price = (View) price.getParent();
        }
        price.performClick();
        SignIn.await(() -> {
            List<String> shown = texts(store);
            // lastIndexOf finds the tab bar's 筛选 label, and the first product follows it in the
            // list. For example, [.., 价格, 筛选, 宝宝纯棉袜子 3双装, ..] passes. The size check keeps get
            // from going past the end while the list is still loading.
            int tabs = shown.lastIndexOf("筛选");
            return tabs >= 0 && tabs + 1 < shown.size() && shown.get(tabs + 1).equals("宝宝纯棉袜子 3双装");
        });
        View filter = withText(store.getWindow().getDecorView(), "筛选");
        while (!filter.isClickable()) {
            filter = (View) filter.getParent();
        }
        filter.performClick();
        View page = store.getWindow().getDecorView();
        // the drawer slides in as frames are drawn
        SignIn.await(() -> {
            // Drawing a frame on each check lets the drawer slide until its category text shows.
            page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            return withText(page, "童鞋") != null;
        });
        withText(store.getWindow().getDecorView(), "童鞋").performClick();
        withText(store.getWindow().getDecorView(), "确定").performClick();
        SignIn.await(() -> {
            List<String> shown = texts(store);
            int tabs = shown.lastIndexOf("筛选");
            // After the drawer's category is applied, the first product after the tab bar must end
            // with 鞋.
            return tabs >= 0 && tabs + 1 < shown.size() && shown.get(tabs + 1).endsWith("鞋");
        });

        Activity about = open("minebex://bb/store/introduction?seller_uid=30001");
        SignIn.await(() -> texts(about).contains("专注婴童服饰与童鞋，纯棉面料，七天无理由退换。"));

        Activity search = open("minebex://bb/store/search_result?seller_uid=30001&keyword=鞋");
        SignIn.await(() -> texts(search).contains("宝宝学步鞋"));
        assertFalse(texts(search).contains("纯棉婴儿连体衣"));
    }

    @Test
    public void aStoresCategoryPageListsItsCategoriesAndATapSearchesThatCategory() throws Exception {
        Activity categories = open("minebex://bb/store/category?seller_uid=30001");
        // The wait needs both categories to show before the absence check runs.
        SignIn.await(() -> texts(categories).containsAll(java.util.Arrays.asList("童装", "童鞋")));
        // the other stores' categories are not this store's
        assertFalse(texts(categories).contains("母婴用品"));

        withText(categories.getWindow().getDecorView(), "童鞋").performClick();
        // The category tap starts a page, which is built from the recorded intent so its products
        // can be checked.
        Intent intent = shadowOf(categories).getNextStartedActivity();
        Activity shoes = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        SignIn.await(() -> texts(shoes).contains("宝宝学步鞋"));
        assertFalse(texts(shoes).contains("纯棉婴儿连体衣"));
    }

    @Test
    public void aStoreFollowedFromItsIntroductionShowsFollowed() throws Exception {
        SignIn.withPassword("13800000002", "pass654321");
        Activity about = open("minebex://bb/store/introduction?seller_uid=30001");
        // the introduction's answer shows one of the two words, here 关注 (the layout holds both until it comes)
        SignIn.await(() -> texts(about).contains("关注") && !texts(about).contains("已关注"));
        View follow = withText(about.getWindow().getDecorView(), "关注");
        while (!follow.isClickable()) {
            follow = (View) follow.getParent();
        }
        follow.performClick();
        // Both conditions are needed because matching is exact: 已关注 and 关注 are different texts, so
        // the old word must be gone.
        SignIn.await(() -> texts(about).contains("已关注") && !texts(about).contains("关注"));
    }

    @Test
    public void theStoreSearchsSalesTabListsTheBestSellersFirst() throws Exception {
        Activity search = open("minebex://bb/store/search_result?seller_uid=30001&keyword=鞋");
        SignIn.await(() -> texts(search).contains("宝宝学步鞋"));
        View sales = withText(search.getWindow().getDecorView(), "销量");
        while (!sales.isClickable()) {
            sales = (View) sales.getParent();
        }
        sales.performClick();
        SignIn.await(() -> {
            List<Integer> sold = new ArrayList<>();
            for (String text : texts(search)) {
                // Sales labels end with 件已售, and dropping those three characters leaves the count,
                // so 128件已售 gives 128. The list must be non-increasing and hold at least two
                // counts, so a single item cannot pass trivially.
                if (text.endsWith("件已售")) {
                    sold.add(Integer.parseInt(text.substring(0, text.length() - 3)));
                }
            }
            List<Integer> sorted = new ArrayList<>(sold);
            sorted.sort(java.util.Collections.reverseOrder());
            return sold.size() > 1 && sold.equals(sorted);
        });
    }
    @Test
    public void theStoreHomesSearchKeyOpensTheStoresProductsOfTheWord() throws Exception {
        Activity store = open("minebex://bb/store/home?seller_uid=30001");
        SignIn.await(() -> texts(store).contains("小象童装旗舰店"));
        // the normal top bar, with 搜索, shows for a store with no title of its own
        SignIn.await(() -> store.findViewById(R.id.store_home_top_bar_search_container).isShown());
        store.findViewById(R.id.store_home_top_bar_search_container).performClick();
        TextView field = store.findViewById(R.id.store_home_top_bar_edit_view);
        field.setText("运动鞋");
        // The typed word reaches the store's search only through the field's editor action, not
        // through a button.
        pressActionKey(field);
        Intent intent = shadowOf(store).getNextStartedActivity();
        Activity results = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        SignIn.await(() -> texts(results).contains("儿童运动鞋"));
        // Another store product without the word must not appear in the results.
        assertFalse(texts(results).contains("宝宝学步鞋"));
    }

    /** A new word on the store's results is searched, and the sort tabs then sort that word's products. */
    @Test
    public void aNewWordOnTheStoresResultsIsSearchedAndItsTabsSortIt() throws Exception {
        Activity search = open("minebex://bb/store/search_result?seller_uid=30001&keyword=连体衣");
        SignIn.await(() -> texts(search).contains("纯棉婴儿连体衣"));
        // The results page has its own field, so the new word is searched in place without opening
        // another page.
        TextView field = search.findViewById(R.id.et_search_key_with_cannel);
        field.setText("鞋");
        pressActionKey(field);
        SignIn.await(() -> texts(search).contains("宝宝学步鞋") && !texts(search).contains("纯棉婴儿连体衣"));
        View newest = withText(search.getWindow().getDecorView(), "新品");
        while (!newest.isClickable()) {
            newest = (View) newest.getParent();
        }
        newest.performClick();
        // indexOf returns -1 for a missing text. The >= 0 part keeps a missing 宝宝凉鞋 from passing,
        // and a missing 宝宝学步鞋 makes the second comparison false.
        SignIn.await(() -> texts(search).indexOf("宝宝凉鞋") >= 0 && texts(search).indexOf("宝宝凉鞋") < texts(search).indexOf("宝宝学步鞋"));
        assertFalse(texts(search).contains("纯棉婴儿连体衣"));
    }

    /** A seller's products by a typed word; after a word with none, the next word's products show; a blank word is not searched. */
    @Test
    public void theSellersSearchListsItsProductsOfTheTypedWord() throws Exception {
        // An empty keyword lists the seller's products unfiltered, so 儿童遥控车 shows before any word
        // is typed.
        Activity search = open("minebex://bb/c2c/search_product?sellerID=30002&keyword=");
        SignIn.await(() -> texts(search).contains("儿童遥控车"));
        SignIn.awaitServerQuiet(); // each sort tab's page has its products
        TextView field = search.findViewById(R.id.et_search_key);
        field.setText("积木");
        pressActionKey(field);
        SignIn.await(() -> texts(search).contains("儿童积木套装") && !texts(search).contains("儿童遥控车"));
        field.setText("连体衣");
        pressActionKey(field);
        // A word with no products must bring up the empty-result text.
        SignIn.await(() -> texts(search).contains("暂无搜索结果"));
        field.setText("湿巾");
        pressActionKey(field);
        SignIn.await(() -> texts(search).contains("婴儿湿巾 80抽") && !texts(search).contains("儿童积木套装"));

        // A blank word: after the server goes quiet, the last word's products are still shown and
        // the unfiltered list has not come back, so no search ran.
        field.setText("");
        pressActionKey(field);
        SignIn.awaitServerQuiet();
        assertTrue(texts(search).contains("婴儿湿巾 80抽"));
        assertFalse(texts(search).contains("儿童遥控车"));
    }
}
