/*
 * Checks the home screen's first tab: started from the launcher Intent, the splash must hand on to
 * HomeActivity, whose MartShowHolderFragment pages list sales from a local ApiServer reached
 * through JVM proxy properties. startHome, holder and firstTabList lead each test to its list,
 * await polls the main looper until served rows are bound, and rows and texts turn adapter rows
 * into strings for assertions. BrandPageTest reuses await and texts. Preferences are cleared
 * before every test, so each starts as a fresh install.
 */
package com.valsaro.minebex.martshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.SplashActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.martshow.firstpage.MartShowHolderFragment;
import com.valsaro.minebex.martshow.firstpage.MartShowNewHomeFragment;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.FirstPageFragmentForLazy;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.module.popupads.PopupAdsManager;
import com.valsaro.minebex.utils.PreferenceUtils;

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
import java.util.function.BooleanSupplier;

import standin.apiserver.ApiServer;

/** Tab 0 of the home: the launcher opens HomeActivity on the mart-show holder, whose pages show the stand-in's sales. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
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
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /**
     * Polls the condition, running queued main-looper work and sleeping 50 ms between checks so
     * callbacks from background requests get delivered; fails with "timed out" after 60 seconds. A
     * condition already true returns at once without idling.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
    }

    @Before
    public void freshInstall() {
        // commit() writes synchronously, so the cleared preferences are in place before the test
        // starts any activity.
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** Starts as the launcher does and returns the home it hands on to. */
    static FragmentActivity startHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch Intent decides which activity starts, so building SplashActivity
        // with it mimics a launcher tap.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // A one-element array lets the lambda store the Intent, since captured locals must be
        // effectively final.
        Intent[] home = new Intent[1];
        // Polled, since the splash's next activity is recorded only once it has been started.
        await(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
    }

    static MartShowHolderFragment holder(FragmentActivity home) {
        // Only top-level fragments are searched; the first MartShowHolderFragment found is
        // returned.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MartShowHolderFragment) {
                return (MartShowHolderFragment) fragment;
            }
        }
        throw new AssertionError("tab 0 shows no MartShowHolderFragment");
    }

    /** The texts of the list's rows past its headers, one string per row. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Positions run from just past the headers up to, not including, the footers: with 1
        // header, 2 footers and a count of 8, positions 1 to 5 are read. A null adapter gives an
        // empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // The view type is asked for first, in the order ListView itself uses before getView.
            adapter.getItemViewType(i);
            // Passing null as convertView builds each row afresh, so rows off screen are read too
            // and no recycled view carries old text.
            View row = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<>();
            texts(row, texts);
            // A row's texts are joined with " | " in depth-first order, so a row whose price text
            // comes first starts with that price.
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    static void texts(View view, List<String> texts) {
        // Only the TextView's own visibility is read, and empty texts are skipped.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void tabZeroShowsTheChannelTabsAndTheSalesOfTheServer() throws Exception {
        FragmentActivity home = startHome();
        MartShowHolderFragment holder = holder(home);
        ViewPager pager = holder.getView().findViewById(R.id.ms_holder_pager);
        // The first two pager titles fix which tab sits at positions 0 and 1.
        assertEquals("上新", pager.getAdapter().getPageTitle(0));
        assertEquals("童装", pager.getAdapter().getPageTitle(1));

        // Child fragment 0 is taken as the pager's first page; the instanceof check confirms it.
        Fragment first = holder.getChildFragmentManager().getFragments().get(0);
        assertTrue(first instanceof MartShowNewHomeFragment);
        ListView list = ((MartShowNewHomeFragment) first).getmListView().getRefreshableView();
        // Waits for at least four rows past the headers before reading the title row and the first
        // sale.
        await(() -> rows(list).size() >= 4);
        List<String> rows = rows(list);
        assertEquals("今日上新", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).contains("Brand A 品牌特卖"));
        // The price is the first text of the sale row, so the joined string starts with it.
        assertTrue(rows.get(1), rows.get(1).startsWith("19.0元起"));

        // the channel tab loads when it is shown, with the sales of its category only
        pager.setCurrentItem(1);
        // Idling runs the page change, letting the lazily loaded channel fragment create its view
        // and start its request.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment channel = holder.getChildFragmentManager().getFragments().get(1);
        assertTrue(channel instanceof FirstPageFragmentForLazy);
        ListView channelList = ((com.handmark.pulltorefresh.library.AutoLoadMoreListView)
                channel.getView().findViewById(R.id.listview)).getRefreshableView();
        await(() -> rows(channelList).size() > 0);
        List<String> channelRows = rows(channelList);
        // Exactly two rows: a title row and the category's single sale.
        assertEquals(2, channelRows.size());
        assertTrue(channelRows.get(1), channelRows.get(1).contains("Brand A 品牌特卖"));
    }

    /** The first tab's list, once its first page has arrived. */
    static ListView firstTabList(FragmentActivity home) throws InterruptedException {
        Fragment first = holder(home).getChildFragmentManager().getFragments().get(0);
        ListView list = ((MartShowNewHomeFragment) first).getmListView().getRefreshableView();
        // Five rows is the size of the first page with its title row, as the paging test asserts.
        await(() -> rows(list).size() >= 5);
        return list;
    }

    @Test
    public void pagingDownLoadsTheNextPageAfterTodaysSalesTheLastChanceTitle() throws Exception {
        FragmentActivity home = startHome();
        ListView list = firstTabList(home);
        assertEquals(5, rows(list).size());
        // The last position, footers included, is selected so the list's end comes into view and
        // the next page is requested.
        list.setSelection(list.getCount() - 1);
        await(() -> rows(list).size() > 5);
        List<String> rows = rows(list);
        // page 2: the last three of today's seven sales, then the last-chance title and the first older sale
        assertEquals(10, rows.size());
        // Trace: rows 0 to 4 are the first page (title and four sales), rows 5 to 7 the rest of
        // today's seven, row 8 the last-chance title and row 9 the first older sale.
        assertTrue(rows.get(7), rows.get(7).contains("Brand J"));
        assertEquals("最后疯抢", rows.get(8));
        assertTrue(rows.get(9), rows.get(9).contains("Brand C"));
    }

    @Test
    public void aSaleRowOpensItsBrandPage() throws Exception {
        FragmentActivity home = startHome();
        ListView list = firstTabList(home);
        // getView takes adapter positions, which count headers, so header count plus 2 is the
        // third row past the headers: the second sale after the title row.
        int position = list.getHeaderViewsCount() + 2;
        list.getAdapter().getItemViewType(position);
        View row = list.getAdapter().getView(position, null, list);
        // The row is built detached, but its click listener still starts the brand page from the
        // home activity.
        row.performClick();
        Intent brand = shadowOf(home).getNextStartedActivity();
        // The second sale is expected to be sale 5001; resolving the Intent checks it reaches
        // NewBrandActivity through the manifest.
        assertEquals(5001, brand.getIntExtra("event_id", 0));
        assertEquals(NewBrandActivity.class.getName(),
                home.getPackageManager().resolveActivity(brand, 0).activityInfo.name);
    }

    @Test
    public void theStartShowsTheHomePopUpAdOfTheServer() throws Exception {
        // the alert queue and the channel live as long as the process: the pop-up an earlier test's home showed is
        // closed first, and the channel a link of an earlier test named (which keeps third-party ads off) is cleared
        HomeAlertManager.getInstance().restartAlert();
        com.valsaro.minebex.AppGlobals.channel = "";
        FragmentActivity home = startHome();
        // The pop-up is looked up by PopupAdsManager's class name as its fragment tag; waiting for
        // the tag also covers the request for the ad.
        await(() -> home.getSupportFragmentManager().findFragmentByTag(PopupAdsManager.class.getName()) != null);
        PopupAdsManager.PopupAdsDialogFragment popup = (PopupAdsManager.PopupAdsDialogFragment)
                home.getSupportFragmentManager().findFragmentByTag(PopupAdsManager.class.getName());
        // The ad the dialog shows is passed in its arguments under "ads", so its image address can
        // be compared with what the server served.
        Ads ad = popup.getArguments().getParcelable("ads");
        assertEquals("http://img.cdn.example/banner/popup.jpg", ad.img);
    }
}
