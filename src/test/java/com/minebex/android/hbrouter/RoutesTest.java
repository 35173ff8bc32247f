package com.minebex.android.hbrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valsaro.minebex.member.login.activity.LoginNewActivity;
import com.valsaro.minebex.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages that the route tables register at start: each opens from its link and starts (routes.tsv: link, page).
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private static final String SESSION = "minebex_pref_session";

    @Test
    public void eachRoutedPageOpensFromItsLinkAndStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        BufferedReader routes = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("routes.tsv"), StandardCharsets.UTF_8));
        for (String line; (line = routes.readLine()) != null; ) {
            String[] route = line.split("\t");
            // signed in, as a login leaves the session (a request the stand-in server refuses ends it again)
            PrefUtils.putString(app, SESSION, "session-1");
            if (!HBRouter.open(app, "minebex://" + route[0])) {
                failed.add(route[0] + ": no page opened");
                continue;
            }
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (!route[1].equals(intent.getComponent().getClassName())) {
                failed.add(route[0] + ": opened " + intent.getComponent().getClassName());
                continue;
            }
            ActivityController<? extends Activity> page =
                    Robolectric.buildActivity(Class.forName(route[1]).asSubclass(Activity.class), intent);
            try {
                page.setup();
            } catch (Throwable t) {
                failed.add(route[0] + ": " + t);
            } finally {
                try {
                    page.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // a page that failed to start may not stop cleanly either; its failure is already listed
                }
            }
        }
        assertEquals(Collections.emptyList(), failed);
    }

    @Test
    public void aPageThatNeedsALoginOpensTheLoginPageFirst() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app, SESSION, "");
        assertTrue(HBRouter.open(app, "minebex://bb/user/my_favor"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra("invoker"));
    }
}
