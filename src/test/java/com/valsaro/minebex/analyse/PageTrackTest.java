package com.valsaro.minebex.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.order.activity.OrderListFragment;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Page tracking: a routed @PageTrack page gets its PageInfo with its route, and counts each visit; a @PageAnalyse
 * fragment shares its host page's PageInfo and its list listeners are made (the order list's recommendations).
 */
@RunWith(RobolectricTestRunner.class)
public class PageTrackTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    @Test
    public void aRoutedPageIsTrackedUnderItsFirstRouteAndCountsVisits() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/tuan/home"));
        Intent intent = shadowOf(app).getNextStartedActivity();

        ActivityController<TuanLimitHomeActivity> page = Robolectric.buildActivity(TuanLimitHomeActivity.class, intent).setup();
        PageInfo info = PageInfoCache.getInstance().getPageInfo(page.get());
        assertNotNull(info);
        // named by the first "bb/" route of its class in the sorted table (longest first), whichever route opened it
        assertEquals("bb/tuan/limit", info.router);
        assertEquals(1, info.visit);

        page.pause().stop().start().resume();
        assertEquals(2, info.visit);
    }

    @Test
    public void anAnalysedFragmentSharesItsHostsPageAndMakesItsListeners() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000002", "pass654321");
        // a user with no orders: the tab's list shows what the server recommends, reported by the tab's tracker
        Activity list = Screen.open("minebex://bb/trade/order_list");
        SignIn.await(() -> Screen.texts(list).contains("纯棉婴儿连体衣"));
        assertTrue(Screen.texts(list).contains("Order empty"));
        assertFalse(ShadowToast.showedToast("Error json"));
        for (Fragment tab : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (tab instanceof OrderListFragment && tab.getView() != null) {
                assertSame(PageInfoCache.getInstance().getPageInfo(list), PageInfoCache.getInstance().getPageInfo(tab));
            }
        }
    }
}
