/*
 * Checks HBRouter's route table under Robolectric. Formats registered with map and ordered by sort
 * are matched longest first by path prefix, and query parameters become extras, renamed and typed
 * as HBExtraTypes says. A format whose minimum app version is above the running one is accepted by
 * open but starts nothing. Started intents are read back from the shadow application.
 */
package com.minebex.android.hbrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The route table's matching (longest format first, prefix match, extras) and its version check. */
@RunWith(RobolectricTestRunner.class)
public class HBRouterTest {

    @Test
    public void theLongestMatchingFormatOpensItsPageWithTheQueryAsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        HBExtraTypes types = new HBExtraTypes();
        // The link's "id" parameter is delivered under the name "iid".
        types.setTransfer(Collections.singletonMap("id", "iid"));
        // "iid" is delivered as an int, so id=42 arrives as getIntExtra("iid") == 42.
        types.setIntExtra(new String[] {"iid"});
        HBRouter.map("bb/test/page", SplashActivity.class, null, false, "");
        HBRouter.map("bb/test/page/detail", HomeActivity.class, types, false, "");
        // Sorting is needed before open, so that the longer detail format is tried before
        // "bb/test/page".
        HBRouter.sort();

        assertTrue(HBRouter.open(app, "minebex://bb/test/page/detail?id=42&from=push"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(42, detail.getIntExtra("iid", 0));
        // A parameter with no transfer entry keeps its name and stays a string.
        assertEquals("push", detail.getStringExtra("from"));
        // The TARGET extra carries the format that matched, not the full link.
        assertEquals("bb/test/page/detail", detail.getStringExtra(HBRouter.TARGET));

        // a deeper path that no format names falls back to the longest format that prefixes it
        assertTrue(HBRouter.open(app, "minebex://bb/test/page/other"));
        // "bb/test/page/other" has no format of its own, so it opens SplashActivity through
        // "bb/test/page".
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // "bb/test/pages" is not under "bb/test/page"
        assertFalse(HBRouter.open(app, "minebex://bb/test/pages"));
        // A false result from open starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPageThatNeedsANewerAppIsNotOpened() {
        Application app = RuntimeEnvironment.getApplication();
        // "99.0.0" is taken to be above the running app's version and "1.0.0" at or below it.
        HBRouter.map("bb/test/future", HomeActivity.class, null, false, "99.0.0");
        HBRouter.map("bb/test/past", HomeActivity.class, null, false, "1.0.0");
        HBRouter.sort();

        assertTrue(HBRouter.open(app, "minebex://bb/test/future"));
        // open reports the route as handled, yet no page is started for the newer-version format.
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(HBRouter.open(app, "minebex://bb/test/past"));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
