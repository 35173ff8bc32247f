/*
 * Checks three sale pages under Robolectric against a local ApiServer, reached through the JVM's
 * http and https proxy properties, which are set once before the tests and cleared after them. The
 * special brand fragment is added to a bare FragmentActivity, with its sale passed as JSON in the
 * result_data argument. Its header and category count are read at once, and its first tab's item
 * titles only after waiting. CategoryBrandActivity and ThemeGroupActivity are started from
 * intents, located with BrandPageTest.find and read with BrandPageTest.texts and HomeTabTest.rows.
 * The private helpers give null or an empty list while the tab is not ready, so the await
 * conditions read false instead of throwing.
 */
package com.valsaro.minebex.martshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.activity.CategoryBrandActivity;
import com.valsaro.minebex.martshow.brand.MartShowSpecialBrandSubFragment;
import com.valsaro.minebex.martshow.brand.MartshowSpecialBrandFragment;
import com.valsaro.minebex.martshow.themegroup.ThemeGroupActivity;
import com.valsaro.minebex.model.MartShowItem;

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

/**
 * The special brand page: its header from the sale handed to it, and a tab per custom category listing the sale's
 * items; the category brand page: a sale's items of one category; the theme group page: its theme's items.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialBrandTest {
    /**
     * All three tests share this server: it is started once before the first and stopped after the
     * last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The proxy port is read back from the server after start, so the properties follow
        // whatever port it bound.
        server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        for (String scheme : new String[] {"http", "https"}) {
            // Clearing the properties keeps later test classes in the same JVM from routing
            // through a stopped server.
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    @Test
    public void theTabsOfTheCustomCategoriesListTheItemsOfTheSale() throws Exception {
        // A plain FragmentActivity is enough, because the fragment is added by hand rather than
        // named in an intent.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("event_id", "5000");
        // result_data carries the sale itself: the brand, the main image with its 750 by 300 size,
        // the total sold and two custom categories. The categories size check below counts those
        // two categories.
        args.putString("result_data", "{\"brand\":\"Brand A\",\"main_img\":\"http://img.cdn.example/martshow/5000.jpg\","
                + "\"main_img_width\":750,\"main_img_height\":300,\"show_item_total_sale_num\":12,"
                + "\"martshow_custom_categories\":[{\"cate_name\":\"连体衣\"},{\"cate_name\":\"口水巾\"}]}");
        MartshowSpecialBrandFragment page = new MartshowSpecialBrandFragment();
        page.setArguments(args);
        // commitNow adds the fragment synchronously, so getView() on the next line already returns
        // the inflated view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.getView();
        assertEquals("Brand A", ((TextView) root.findViewById(R.id.tv_brand_name)).getText().toString());
        assertEquals(2, page.categories.size());

        // The tab and its adapter data arrive only after the page's request returns. Until then
        // titles(...) is empty and the condition stays false.
        HomeTabTest.await(() -> !titles(firstTab(page)).isEmpty());
        List<String> titles = titles(firstTab(page));
        assertTrue(titles.toString(), titles.contains("纯棉婴儿连体衣"));
        assertTrue(titles.toString(), titles.contains("婴儿纱布口水巾 5条装"));
        // items of another brand's sale are not in this sale's tabs
        assertTrue(titles.toString(), !titles.contains("宝宝学步鞋"));
    }

    @Test
    public void theCategoryBrandPageListsTheSaleItemsOfItsCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryBrandActivity.class);
        // event_id and brand name the sale, and cat_params its category key. The page title
        // asserted below joins cat_title and brand with a hyphen.
        intent.putExtra("event_id", "5000");
        intent.putExtra("brand", "Brand A");
        intent.putExtra("cat_params", "dress");
        intent.putExtra("cat_title", "童装");
        Activity page = Robolectric.buildActivity(CategoryBrandActivity.class, intent).setup().get();
        ListView list = (ListView) BrandPageTest.find(page.getWindow().getDecorView(), ListView.class);
        // The list carries header views, so its adapter is a HeaderViewListAdapter. Only the
        // wrapped adapter's count tells whether items have arrived, because headers count in the
        // outer one.
        HomeTabTest.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // The header texts are copied into a new list, because row texts are appended to it in the
        // loop below.
        List<String> texts = new ArrayList<>(BrandPageTest.texts(page.getWindow().getDecorView()));
        assertTrue(texts.toString(), texts.contains("童装-Brand A"));
        // A ListView holds views only for rows on screen. Each position is therefore selected and
        // the main looper idled so the row is laid out before its texts are gathered. Rows seen
        // twice only repeat entries, which the contains checks ignore.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            texts.addAll(BrandPageTest.texts(list));
        }
        assertTrue(texts.toString(), texts.contains("纯棉婴儿连体衣"));
        assertTrue(texts.toString(), !texts.contains("宝宝学步鞋"));
    }

    @Test
    public void theThemeGroupPageListsTheItemsOfItsThemeTwoARow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeGroupActivity.class);
        intent.putExtra("theme_id", "1");
        intent.putExtra("iid", "1102");
        Activity page = Robolectric.buildActivity(ThemeGroupActivity.class, intent).setup().get();
        ListView list = (ListView) BrandPageTest.find(page.getWindow().getDecorView(), ListView.class);
        // Waits for exactly two rows. With two items to a row, the first row holds both 宝宝防踢睡袋 and
        // 纯棉婴儿连体衣, as checked below.
        HomeTabTest.await(() -> HomeTabTest.rows(list).size() == 2);
        // theme 1 is the catalog's first category (童装): the item it was opened from first, then the others
        assertEquals("童装主题团", page.getTitle().toString());
        assertTrue(BrandPageTest.texts(list).toString(), BrandPageTest.texts(list).contains("5件童装好物"));
        List<String> rows = HomeTabTest.rows(list);
        assertTrue(rows.toString(), rows.get(0).startsWith("宝宝防踢睡袋"));
        assertTrue(rows.toString(), rows.get(0).contains("纯棉婴儿连体衣") && !rows.toString().contains("宝宝学步鞋"));
        // the price sort asks again: cheapest first
        page.findViewById(R.id.ll_sort_price).performClick();
        // The check lies in the wait's condition, and no assertion follows it: it holds only once
        // the re-sorted list puts the socks first.
        HomeTabTest.await(() -> HomeTabTest.rows(list).get(0).startsWith("宝宝纯棉袜子 3双装"));
    }

    /**
     * Returns the first special brand tab among the page's child fragments, or null while the page
     * has added none.
     */
    private static MartShowSpecialBrandSubFragment firstTab(Fragment page) {
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (fragment instanceof MartShowSpecialBrandSubFragment) {
                return (MartShowSpecialBrandSubFragment) fragment;
            }
        }
        return null;
    }

    /** The titles of the items the tab's list holds. */
    private static List<String> titles(MartShowSpecialBrandSubFragment tab) {
        List<String> titles = new ArrayList<>();
        // A missing tab and a tab without a view both give an empty list, which keeps callers'
        // wait conditions false rather than throwing.
        if (tab == null || tab.getView() == null) {
            return titles;
        }
        RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                tab.getView().findViewById(R.id.rcv_auto_load)).getRefreshableView();
        // A RecyclerView with no adapter yet also yields an empty list.
        if (list.getAdapter() != null) {
            // The casts expect the tab's RecyclerView to use MartShowItemAdapter2 over
            // MartShowItem objects. Titles come from each item's mTitle, in adapter order.
            for (Object item : ((com.valsaro.minebex.martshow.brand.adapter.MartShowItemAdapter2) list.getAdapter()).getData()) {
                titles.add(((MartShowItem) item).mTitle);
            }
        }
        return titles;
    }
}
