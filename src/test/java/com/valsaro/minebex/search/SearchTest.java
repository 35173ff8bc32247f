/*
 * Drives the search pages under Robolectric against the API server that SignIn starts once for the
 * class. Each page is opened from its router link, and start builds the started Activity. Helpers
 * walk the decor view tree: texts and titles collect shown TextView text by id, withText finds a
 * view by its exact text, tap clicks that view's clickable ancestor or its list row, and frame
 * advances the main looper and draws the page. search chains these steps: it types a keyword, taps
 * search, checks the result page's class and waits for titles. SignIn.signedOut runs before every
 * test, so no test depends on another's order.
 */
package com.valsaro.minebex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.activity.QRCodeScanActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.search.activity.SearchHomeActivity;
import com.valsaro.minebex.search.activity.SearchInputActivity;
import com.valsaro.minebex.search.activity.SearchResultActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.apiserver.ApiServer;
import standin.host.CameraShadow;

/**
 * Search, as its pages are opened from their links, against the stand-in API server: a typed keyword and its
 * results, the sort, a category's results, paging, the user search, the category page and the code scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set once in startServer and handed back to stopServer, so every test in the class shares one
     * server.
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
     * Runs before each test rather than once per class, so each test starts from the same sign-in
     * state whatever ran before it.
     */
    @Before
    public void freshInstall() {
        SignIn.signedOut();
    }

    /**
     * Builds the Activity class that the intent names by reflection, passing the intent so the
     * page sees its extras. setup runs the page through create, start and resume to visible, so
     * its views are laid out before the test reads them. Class.forName throws if the name is
     * unknown, and asSubclass throws ClassCastException if the class is not an Activity.
     */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * The router opens the link from the Application context. Robolectric records the resulting
     * startActivity instead of running it, so the intent is taken from the application shadow and
     * built with start. The assertTrue fails the test when the router does not take the link.
     */
    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, link));
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** The texts shown by the views with that id. */
    static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // Only shown views count, so a TextView with the id inside a hidden tab or a gone parent
        // adds nothing.
        if (view.isShown() && view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recursion also descends into a matching view's children, so the list follows depth-first
        // child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    /**
     * tv_best_title is the title id of the two-a-row result cells. The one-a-row rows use
     * tv_title, so this list is empty in single-column mode, as the switch test asserts.
     */
    static List<String> titles(Activity page) {
        return texts(page.getWindow().getDecorView(), R.id.tv_best_title);
    }

    /**
     * Returns the result page only once titles show. The class check makes a search that opens
     * some other page fail here rather than in a later assertion.
     */
    static Activity search(String keyword) throws Exception {
        Activity input = open("minebex://bb/search/main_search");
        ((EditText) input.findViewById(R.id.et_search_key)).setText(keyword);
        input.findViewById(R.id.tv_search).performClick();
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        Activity results = start(next);
        SignIn.await(() -> !titles(results).isEmpty());
        return results;
    }

    @Test
    public void twoKeywordsGiveTheirOwnResults() throws Exception {
        // Each keyword needs one known product in its results, and every title must contain that
        // keyword. If the first search's results were still showing in the second, the second loop
        // would fail.
        List<String> babies = titles(search("宝宝"));
        assertTrue(babies.toString(), babies.contains("宝宝学步鞋"));
        for (String title : babies) {
            assertTrue(title, title.contains("宝宝"));
        }
        List<String> infants = titles(search("婴儿"));
        assertTrue(infants.toString(), infants.contains("纯棉婴儿连体衣"));
        for (String title : infants) {
            assertTrue(title, title.contains("婴儿"));
        }
    }

    @Test
    public void aSuggestionCountsTheItemsItFinds() throws Exception {
        // No search tap is made: typing alone has to bring up the suggestion row, and the count
        // text 约2件 is checked once that row shows.
        Activity input = open("minebex://bb/search/main_search");
        ((EditText) input.findViewById(R.id.et_search_key)).setText("湿巾");
        View page = input.getWindow().getDecorView();
        SignIn.await(() -> withText(page, "婴儿湿巾 80抽") != null);
        assertTrue(withText(page, "约2件") != null);
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        // With the field left empty, the tap must only toast; assertNull confirms that no page was
        // started.
        Activity input = open("minebex://bb/search/main_search");
        input.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void thePriceTabSortsTheResultsCheapestFirst() throws Exception {
        Activity results = search("宝宝");
        List<String> before = titles(results);
        View price = results.findViewById(R.id.ll_sort_price);
        price.performClick();
        // The wait requires a list that differs from before, not just a non-empty one, so the
        // price checks never run on the unsorted first page.
        SignIn.await(() -> !titles(results).isEmpty() && !titles(results).equals(before));
        // the same keyword's items, each no dearer than the next
        List<String> prices = texts(results.getWindow().getDecorView(), R.id.tv_best_price);
        // Pairwise check: each price must be no greater than the next. For example, 19.9, 29, 29
        // passes, while 29, 19.9 fails at the second step.
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), yuan(prices.get(i - 1)) <= yuan(prices.get(i)));
        }
        for (String title : titles(results)) {
            assertTrue(title, title.contains("宝宝"));
        }
    }

    /**
     * Everything except digits and dots is dropped before parsing, so a label such as ¥29.90
     * parses to 29.9 and any currency sign or unit around the number is ignored.
     */
    static double yuan(String price) {
        return Double.parseDouble(price.replaceAll("[^0-9.]", ""));
    }

    /** Taps the shown view with that text, the nearest clickable view around it, or its row in a list. */
    static void tap(View view, String text) {
        // The climb stops at the first clickable ancestor, or at a direct child of an AdapterView,
        // because a list row takes taps through the list's item click. It also stops at the root,
        // whose parent is not a View.
        View found = withText(view, text);
        assertTrue("no " + text, found != null);
        while (!found.isClickable() && !(found.getParent() instanceof AdapterView) && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        // A row that is not clickable itself is clicked as an item. Its position and id come from
        // the list, so the OnItemClickListener gets the same arguments a real tap would give.
        if (!found.isClickable() && found.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) found.getParent();
            int position = list.getPositionForView(found);
            list.performItemClick(found, position, list.getItemIdAtPosition(position));
        } else {
            found.performClick();
        }
    }

    /**
     * Depth-first search where the first match wins. Matching is on the whole text, so 约2件 does
     * not match 约12件; hidden views are skipped.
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

    /** Lets 100 ms pass and draws the page, as a device draws each frame (a drawer slides as it is drawn). */
    static boolean frame(View page) {
        // Idling the looper for 100 ms runs the callbacks due by then. Drawing into a page-sized
        // bitmap lets views that advance their animation while drawing move on. The page must
        // already be laid out, because a zero width or height makes createBitmap throw. Returning
        // true lets the call be chained with && inside a wait condition, so one frame runs on each
        // check.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    @Test
    public void theSwitchShowsTheResultsOneARowAndBackTwo() throws Exception {
        Activity results = search("宝宝");
        View page = results.getWindow().getDecorView();
        ListView list = (ListView) results.findViewById(android.R.id.list);
        // This is the row count in two-a-row mode. For example, 10 items fill 5 rows two a row and
        // 10 rows one a row, so a larger count marks the switch as done and the same count marks
        // the switch back.
        int twoARow = list.getAdapter().getCount();
        List<String> before = titles(results);
        results.findViewById(R.id.iv_switch).performClick();
        SignIn.await(() -> frame(page) && list.getAdapter().getCount() > twoARow);
        // the same items in their order, one a row (the one-column row's title)
        List<String> one = texts(list, R.id.tv_title);
        assertFalse(one.isEmpty());
        assertTrue(titles(results).isEmpty());
        // Only the prefix that both lists show is compared, since the two layouts fit a different
        // number of items on screen. For example, 6 grid titles against 4 row titles compares the
        // first 4.
        int shown = Math.min(before.size(), one.size());
        assertEquals(before.subList(0, shown), one.subList(0, shown));
        results.findViewById(R.id.iv_switch).performClick();
        SignIn.await(() -> frame(page) && list.getAdapter().getCount() == twoARow);
        assertEquals(before, titles(results));
    }

    @Test
    public void theFilterDrawersCategoryNarrowsTheResults() throws Exception {
        Activity results = search("宝宝");
        View page = results.getWindow().getDecorView();
        // the filter drawer slides in and out as frames are drawn; its choices count once it is open
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        tap(page, "筛选");
        // Frames are drawn until the right-hand drawer reports open, because its choices are
        // tapped only after that.
        SignIn.await(() -> frame(page) && drawer.isDrawerOpen(Gravity.RIGHT));
        tap(page, "童鞋");
        tap(page, "确定");
        // After the filter, every title must contain 鞋, and the loop below checks they still
        // contain the keyword. Together these show the category narrowed the keyword's results
        // instead of replacing them.
        SignIn.await(() -> frame(page)
                && !titles(results).isEmpty() && titles(results).stream().allMatch(title -> title.contains("鞋")));
        for (String title : titles(results)) {
            assertTrue(title, title.contains("宝宝"));
        }
    }

    @Test
    public void aCategoryLinkShowsThatCategoryOnly() throws Exception {
        // The category and title come from the link's query alone; no keyword is typed.
        Activity shoes = open("minebex://bb/search/item_search?cat_ids=2&title=童鞋");
        SignIn.await(() -> !titles(shoes).isEmpty());
        assertTrue(titles(shoes).contains("宝宝学步鞋"));
        for (String title : titles(shoes)) {
            assertTrue(title, title.contains("鞋"));
        }
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() throws Exception {
        Activity all = open("minebex://bb/search/item_search?title=全部");
        SignIn.await(() -> !titles(all).isEmpty());
        ListView list = (ListView) all.findViewById(android.R.id.list);
        int firstPage = list.getAdapter().getCount();
        // Selecting the last row scrolls the list to its end. A larger adapter count afterwards
        // means the next page was appended.
        list.setSelection(firstPage - 1);
        SignIn.await(() -> list.getAdapter().getCount() > firstPage);
    }

    @Test
    public void theUserSearchShowsTheMatchingNicks() throws Exception {
        Activity users = open("minebex://bb/search/search_user?key_word=妈妈");
        SignIn.await(() -> !texts(users.getWindow().getDecorView(), R.id.tv_name).isEmpty());
        // The whole list is compared as one string, so exactly one nick may show.
        assertEquals("[小雨妈妈]", texts(users.getWindow().getDecorView(), R.id.tv_name).toString());
    }

    @Test
    public void theCategoryPageListsTheCatalogsCategories() throws Exception {
        Activity home = open("minebex://bb/search/main_category");
        // The wait asks for at least two entries, so the first-entry and contains checks run on a
        // filled list.
        SignIn.await(() -> texts(home.getWindow().getDecorView(), R.id.tv_catagory_one).size() > 1);
        List<String> categories = texts(home.getWindow().getDecorView(), R.id.tv_catagory_one);
        assertEquals("童装", categories.get(0));
        assertTrue(categories.contains("童鞋"));
    }

    @Test
    public void aScannedProductCodeOpensThatProduct() throws Exception {
        Activity home = open("minebex://bb/search/main_category");
        assertTrue(home instanceof SearchHomeActivity);
        Intent product = scan(home, "minebex://bb/base/product?iid=1004");
        assertEquals(PdtDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1004", product.getStringExtra("iid"));
    }

    /** A scanned shop address, which no route takes, opens its web page over the search page (minebex://webview). */
    @Test
    public void aScannedShopAddressOpensItsWebPage() throws Exception {
        Activity search = open("minebex://bb/search/main_category");
        String url = "http://m.shop.example/h5/item.html?iid=1004";
        Activity web = Screens.startResolved(scan(search, url));
        assertTrue(web instanceof WebViewActivity);
        HBWebView view = web.findViewById(R.id.activity_webview);
        // The web view must have loaded the scanned text itself, unchanged, as its URL.
        assertEquals(url, shadowOf(view.getRefreshableView()).getLastLoadedUrl());
        assertFalse(search.isFinishing());
    }

    /** A seller's profile, its menu's 搜索 (minebex://search): the search input over the circle's products. */
    @Test
    public void theProfileMenusSearchOpensTheCirclesSearch() throws Exception {
        Activity profile = open("minebex://bb/c2c/wego_mine?uid=30002");
        SignIn.await(() -> withText(profile.getWindow().getDecorView(), "Action more") != null);
        tap(profile.getWindow().getDecorView(), "Action more");
        // The menu opens as a popup window, so its content is taken from the latest popup the
        // application shadow recorded, not from the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.ll_search).performClick();
        Activity input = Screens.startResolved(shadowOf(profile).getNextStartedActivity());
        assertTrue(input instanceof SearchInputActivity);
        assertEquals("商品", ((TextView) input.findViewById(R.id.tv_search_allproduct)).getText().toString());
        assertFalse(profile.isFinishing());
    }

    /** The scanner the search page starts sees the code's text; returns what the search page then starts. */
    private static Intent scan(Activity home, String text) throws Exception {
        // Camera permission is granted before the scanner icon is tapped, because the scanner page
        // needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.iv_scanner).performClick();
        // The scanner is started for a result, and this recorded request is kept so its result can
        // be replayed to the search page.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // the preview's surface is made (as a device makes it once the screen shows) and the camera sees the code
        QRCodeScanActivity scanner = (QRCodeScanActivity) start(scan.intent);
        SurfaceView preview = scanner.findViewById(com.valsaro.zxing.R.id.preview_view);
        // Robolectric does not call surfaceCreated by itself, so each callback registered on the
        // fake holder is called here.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(CameraShadow.show(text));
        // The scanner must have finished after reading the code, so its result code and intent are
        // final when they are replayed.
        assertTrue(scanner.isFinishing());
        // The scanner's result is delivered with the original request's intent, so it reaches the
        // search page as a reply to that request. Whatever the page starts in response is
        // returned.
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return shadowOf(home).getNextStartedActivity();
    }
}
