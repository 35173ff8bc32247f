package com.valsaro.minebex.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Page tracking: a routed @PageTrack page gets its PageInfo with its route, and counts each visit. */
@RunWith(RobolectricTestRunner.class)
public class PageTrackTest {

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
}
