/*
 * Drives martshow pages reached from links and ad clicks inside Robolectric, while a local
 * ApiServer answers the app's HTTP requests through JVM proxy properties set once per class. Each
 * test opens a page either through HBRouter or through an ad dispatcher, reads the Intent that
 * call started from a shadow, and builds the target activity itself from that Intent. It then
 * polls with HomeTabTest.await, which idles the main looper, until the served data is bound.
 * Results are read either as the texts of visible TextViews or as the items of a list adapter.
 */
package com.valsaro.minebex.martshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;

import org.junit.AfterClass;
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

/** A brand sale's page, opened from its link, shows the sale's items that the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class BrandPageTest {
    /**
     * One server instance serves every test of the class.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 is passed to start, and the port actually bound is read back through port()
        // below.
        server = new ApiServer().start(0);
        // Both schemes point at the server, so HTTP clients that honour the standard proxy
        // properties send every request, whatever its host, to the local server.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the properties afterwards keeps later classes in the same JVM from being routed
        // to a stopped server.
        server.stop();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** The texts of the laid-out rows of the page's lists. */
    static List<String> texts(View view) {
        // Delegates to HomeTabTest's recursive walk, so only TextViews that are themselves VISIBLE
        // with non-empty text count, in depth-first order.
        List<String> texts = new ArrayList<>();
        HomeTabTest.texts(view, texts);
        return texts;
    }

    /** The texts of every row of the list, each scrolled into view in turn. */
    static List<String> rowTexts(RecyclerView list) {
        // A RecyclerView lays out only the rows near its scroll position, so each position is
        // scrolled to and the main looper idled to run layout before the children are read. Texts
        // are deduplicated, keeping first-seen order, which the sort checks rely on when they
        // compare indexOf values. The list is left scrolled to its last position.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                for (String text : texts(list.getChildAt(c))) {
                    if (!texts.contains(text)) {
                        texts.add(text);
                    }
                }
            }
        }
        return texts;
    }

    /**
     * Goes through the app router rather than building the activity directly, so the link parsing
     * and the Intent it produces are part of what is tested.
     */
    static Activity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // The router must report the link as handled, and the Intent it started must name
        // NewBrandActivity; setup() then takes the activity through create, start and resume.
        assertTrue(HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewBrandActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewBrandActivity.class, intent).setup().get();
    }

    @Test
    public void theBrandPageShowsTheItemsOfItsSale() throws Exception {
        // Sale 5000 is the one whose items the assertions below expect.
        Activity page = open("minebex://bb/martshow/martshow_detail?event_id=5000");
        // The page's pull-to-refresh wrapper holds the RecyclerView, reached through
        // getRefreshableView.
        RecyclerView list = ((com.valsaro.minebex.martshow.newbrand.view.BrandPullToRefreshView)
                page.findViewById(R.id.listview)).getRefreshableView();
        // More than three adapter items shows that the served item list has been bound, not just
        // the page's initial state.
        HomeTabTest.await(() -> list.getAdapter().getItemCount() > 3);
        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.contains("纯棉婴儿连体衣"));
        assertTrue(texts.toString(), texts.contains("婴儿纱布口水巾 5条装"));
        // items of another brand's sale are not on this page
        assertTrue(texts.toString(), !texts.contains("宝宝学步鞋"));
        // a row opens its item's page
        for (int c = 0; c < list.getChildCount(); c++) {
            // Only the children laid out now are searched; rowTexts left the list at its last
            // position, so the matching row must be among those near the end.
            if (texts(list.getChildAt(c)).contains("婴儿纱布口水巾 5条装")) {
                list.getChildAt(c).performClick();
            }
        }
        // The Intent is read from the application's shadow and only its target class is checked;
        // no product page is built.
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.valsaro.minebex.pdtdetail.PdtDetailActivity.class.getName(), product.getComponent().getClassName());
        // the price tab sorts the sale's items, cheapest first
        page.findViewById(R.id.ll_sort_price).performClick();
        // rowTexts is re-read on every poll because sorting reloads the list; the wait ends once
        // the first quoted item is present and comes before the second, for example at indexes 0
        // and 3.
        HomeTabTest.await(() -> {
            List<String> sorted = rowTexts(list);
            return sorted.indexOf("宝宝纯棉袜子 3双装") >= 0 && sorted.indexOf("宝宝纯棉袜子 3双装") < sorted.indexOf("婴儿纱布口水巾 5条装");
        });
    }

    @Test
    public void aSortedBrandPageLoadsItsNextPageAtTheEnd() throws Exception {
        // The test expects sale 5002 to hold more items than one sorted page, which is what makes
        // a second page load.
        Activity page = open("minebex://bb/martshow/martshow_detail?event_id=5002");
        RecyclerView list = ((com.valsaro.minebex.martshow.newbrand.view.BrandPullToRefreshView)
                page.findViewById(R.id.listview)).getRefreshableView();
        // The unsorted list is read to its end first, so the item checked last is known to be in
        // the sale before sorting leaves it off the first page.
        HomeTabTest.await(() -> rowTexts(list).contains("婴儿纸尿裤 L码"));
        // rowTexts left the list at its last position; scrolling back to the top and idling
        // settles the layout before the sort tab is clicked.
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the price tab: the first page of the sale's items, cheapest first
        page.findViewById(R.id.ll_sort_price).performClick();
        // Both conditions are needed: the cheapest-first page must hold the first item but not the
        // last, which shows the list was replaced rather than still showing the unsorted rows.
        HomeTabTest.await(() -> rowTexts(list).contains("婴儿棉柔巾") && !rowTexts(list).contains("婴儿纸尿裤 L码"));
        // swiping up from the top to the end loads the next page
        int shown = list.getAdapter().getItemCount();
        // shown holds the item count of the first sorted page.
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each poll scrolls 300 pixels further, so repeated polls walk the list down to its end
        // until the next page grows the adapter past shown.
        HomeTabTest.await(() -> {
            list.scrollBy(0, 300);
            return list.getAdapter().getItemCount() > shown;
        });
        // The next page has to carry the item missing from the first sorted page.
        HomeTabTest.await(() -> rowTexts(list).contains("婴儿纸尿裤 L码"));
    }

    @Test
    public void theFindSimilarPageListsTheOtherItemsOfTheCategory() throws Exception {
        // The similar-items page for item 1001 in sale 5000 is read once the expected item
        // appears; an item of another sale must be absent.
        List<String> texts = textsOnceShown("minebex://bb/trade/similar_items?iid=1001&event_id=5000", "婴儿纱布口水巾 5条装");
        assertTrue(texts.toString(), !texts.contains("宝宝学步鞋"));
    }

    /** Opens the link and waits until the page shows the text; returns the page's texts then. */
    static List<String> textsOnceShown(String link, String text) throws Exception {
        // Unlike open, the activity class is taken from whatever the router started, so one helper
        // serves pages of different types.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Class.forName throws if the named class is not found, and asSubclass throws if it is not
        // an Activity, either of which fails the test.
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The decor view covers the whole window, including views outside the content layout.
        View root = page.getWindow().getDecorView();
        HomeTabTest.await(() -> texts(root).contains(text));
        // Texts are read again after the wait, so the returned list is taken once the expected
        // text is on screen.
        return texts(root);
    }

    @Test
    public void theSpecialSalePagesOfACategoryShowItsSalesOnly() throws Exception {
        // the channel page: the category's items
        List<String> channel = textsOnceShown("minebex://bb/martshow/channel?cat=toy&cat_title=玩具", "儿童积木套装");
        // Each page is checked both for a text from its own category and for the absence of one
        // from another.
        assertTrue(channel.toString(), !channel.contains("纯棉婴儿连体衣"));
        // the sub page: the category's brand sales
        List<String> subPage = textsOnceShown("minebex://bb/martshow/subpage_brand?desc=toy", "Brand J 品牌特卖");
        // The brand sub page must list Brand D along with Brand J and leave out Brand A.
        assertTrue(subPage.toString(), subPage.contains("Brand D 品牌特卖"));
        assertTrue(subPage.toString(), !subPage.contains("Brand A 品牌特卖"));
        // the special-sale page: the category's featured sales with their items
        List<String> featured = textsOnceShown("minebex://bb/martshow/subpage?desc=dress", "婴儿纱布口水巾 5条装");
        assertTrue(featured.toString(), !featured.contains("宝宝学步鞋"));
        // the brand index of the category
        List<String> names = textsOnceShown("minebex://bb/martshow/category_name_list?requestKey=woman_shoes_bags", "Brand I 品牌特卖");
        assertTrue(names.toString(), !names.contains("Brand D 品牌特卖"));
    }

    /** A brand tile of the category's brand page, as wide as its picture, opens, as the system resolves its view intent, that brand's sale. */
    @Test
    public void aBrandTileOpensTheSaleItHandsOn() throws Exception {
        // The sub page is built directly as BrandSubPageActivity from the routed Intent, whose
        // target class is not asserted here.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/martshow/subpage_brand?desc=dress"));
        Activity subPage = Robolectric.buildActivity(com.valsaro.minebex.martshow.subpage.BrandSubPageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // findViewById returns null until a tile is inflated, so the wait ends once one exists;
        // the idle afterwards lets it be measured and laid out.
        HomeTabTest.await(() -> subPage.findViewById(R.id.ll_main_container) != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the page sizes the picture, half the screen less the gap; the tile takes its width
        assertEquals(subPage.findViewById(R.id.iv_hot_brand_img).getLayoutParams().width, subPage.findViewById(R.id.ll_main_container).getWidth());
        subPage.findViewById(R.id.ll_main_container).performClick();
        // The tile starts the brand page from the sub page, so the Intent is read from that
        // activity's shadow.
        Intent brand = shadowOf(subPage).getNextStartedActivity();
        assertEquals(5000, brand.getIntExtra("event_id", 0));
        // resolveActivity goes through the package manager, so the check holds however the Intent
        // names its target, as long as the manifest maps it to NewBrandActivity.
        assertEquals(NewBrandActivity.class.getName(), app.getPackageManager().resolveActivity(brand, 0).activityInfo.name);
        // Built from that same Intent, the brand page must show sale 5000's item and the sale's
        // title.
        Activity page = Robolectric.buildActivity(NewBrandActivity.class, brand).setup().get();
        View root = page.getWindow().getDecorView();
        HomeTabTest.await(() -> texts(root).contains("纯棉婴儿连体衣"));
        assertTrue(texts(root).toString(), texts(root).contains("Brand A 品牌特卖"));
    }

    @Test
    public void theDailyTenPageOfAnAdShowsTheTenItemsOfTheDay() throws Exception {
        // A bare Activity serves as the context the ad click starts from, so the started Intent
        // can be read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.valsaro.minebex.ad.Ads ad = new com.valsaro.minebex.ad.Ads();
        // Only target is set; the dispatcher is expected to pick the handler from it and return
        // true.
        ad.target = com.valsaro.minebex.martshow.ad.DailyTenAdsHandler.adType;
        assertTrue(com.valsaro.minebex.utils.ads.AdsDispatcher.handleClick(ad, from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(com.valsaro.minebex.martshow.daily.DailyTenActivity.class, intent)
                .setup().get();
        // find returns the first ListView in a depth-first walk of the window.
        android.widget.ListView list = (android.widget.ListView) find(page.getWindow().getDecorView(),
                android.widget.ListView.class);
        // The adapter is cast to HeaderViewListAdapter, the wrapper ListView uses once headers or
        // footers are added; counting the wrapped adapter leaves those rows out. The null check
        // avoids a NullPointerException before the page sets its adapter.
        HomeTabTest.await(() -> list.getAdapter() != null && ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter().getCount() > 0);
        // ten items a day, as many as the list asked for
        assertEquals(10, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void theTopBrandPageOfAnAdShowsTheBigBrandsOnSale() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.valsaro.minebex.ad.Ads ad = new com.valsaro.minebex.ad.Ads();
        ad.target = com.valsaro.minebex.martshow.ad.TopBrandAdsHandler.adType;
        // This ad goes through AdRouter.openAd rather than AdsDispatcher.handleClick; both are
        // expected to return true and start an activity.
        assertTrue(com.valsaro.minebex.utils.ads.AdRouter.openAd(ad, from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(com.valsaro.minebex.martshow.activity.BigBrandActivity.class, intent)
                .setup().get();
        android.widget.ListView list = (android.widget.ListView) find(page.getWindow().getDecorView(),
                android.widget.ListView.class);
        List<String> titles = new ArrayList<>();
        // titles is cleared on every poll so a retry does not add the same titles twice; only
        // MartShow items are counted, which skips any other kind of adapter item.
        HomeTabTest.await(() -> {
            titles.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof com.valsaro.minebex.martshow.model.MartShow) {
                    titles.add(((com.valsaro.minebex.martshow.model.MartShow) list.getAdapter().getItem(i)).mTitle);
                }
            }
            return !titles.isEmpty();
        });
        // Brand A has three items on sale
        assertTrue(titles.toString(), titles.contains("Brand A 品牌特卖"));
    }

    @Test
    public void theNewFashionPageOfAnAdShowsTodaysNewSales() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.valsaro.minebex.ad.Ads ad = new com.valsaro.minebex.ad.Ads();
        ad.target = com.valsaro.minebex.martshow.ad.NewFashionAdsHandler.adType;
        assertTrue(com.valsaro.minebex.utils.ads.AdRouter.openAd(ad, from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(com.valsaro.minebex.martshow.newfashion.NewFashionHomeActivity.class,
                intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) find(page.getWindow().getDecorView(),
                android.widget.ListView.class);
        List<String> brands = new ArrayList<>();
        // Same polling as above, collecting mBrand from the NewFashionItem entries.
        HomeTabTest.await(() -> {
            brands.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof com.valsaro.minebex.martshow.newfashion.NewFashionItem) {
                    brands.add(((com.valsaro.minebex.martshow.newfashion.NewFashionItem) list.getAdapter().getItem(i)).mBrand);
                }
            }
            return !brands.isEmpty();
        });
        // Brand A's sale began today; Brand C's a day earlier
        assertTrue(brands.toString(), brands.contains("Brand A"));
        // The negative check separates sales by start day: Brand C must not be among the new
        // sales.
        assertTrue(brands.toString(), !brands.contains("Brand C"));
    }

    @Test
    public void theTomorrowPageOfAnAdShowsTomorrowsSales() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.valsaro.minebex.ad.Ads ad = new com.valsaro.minebex.ad.Ads();
        ad.target = com.valsaro.minebex.martshow.ad.TomorrowAdsHandler.adType;
        assertTrue(com.valsaro.minebex.utils.ads.AdsDispatcher.handleClick(ad, from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(
                com.valsaro.minebex.martshow.tomorrow.TomorrowActivity.class, intent).setup().get();
        // The tomorrow list lives in a LastCrazyFragment; the last such fragment in the activity's
        // fragment manager supplies the view to search.
        View first = null;
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.valsaro.minebex.martshow.channel.LastCrazyFragment) {
                first = fragment.getView();
            }
        }
        android.widget.ListView list = (android.widget.ListView) find(first, android.widget.ListView.class);
        List<String> titles = new ArrayList<>();
        HomeTabTest.await(() -> {
            titles.clear();
            // The adapter null check sits in the loop condition, so a poll before binding yields
            // no titles and the wait continues.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem) {
                    titles.add(((com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem) list.getAdapter()
                            .getItem(i)).mCompactBannerShow.mTitle);
                }
            }
            return !titles.isEmpty();
        });
        // the sales that began before today come round again tomorrow; today's do not
        assertTrue(titles.toString(), titles.contains("Brand C 品牌特卖"));
        assertTrue(titles.toString(), !titles.contains("Brand A 品牌特卖"));
    }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, and the first
     * match in child order is returned. It returns null when nothing matches or view is null,
     * since isInstance(null) is false and null is no ViewGroup.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
