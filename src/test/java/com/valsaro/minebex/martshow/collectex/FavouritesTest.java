/*
 * Exercises the member's favourites, footprints and guess-you-like pages under Robolectric, signed
 * in afresh before each test through SignIn against the server SignIn starts. Pages are opened by
 * link: open() hands the link to HBRouter, takes the intent the router started and builds that
 * activity. texts() and find() walk the view tree depth first, parent before children, and tap()
 * clicks upward from a found text. Each test acts first on product or brand pages, then opens the
 * listing page and waits for what those actions should have put there.
 */
package com.valsaro.minebex.martshow.collectex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.apiserver.ApiServer;

/**
 * The member's favourites, footprints and guess-you-like, signed in, against the stand-in API server: what the
 * product and brand pages favourite and the product pages viewed show on the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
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
    public void signedIn() throws Exception {
        SignIn.signedOut();
        // Signing out first means each test signs in from the same state, whatever the previous
        // test left behind.
        SignIn.withPassword("13800000002", "pass654321");
    }

    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // HBRouter.open must report the link as handled, so an unrouted link fails here rather
        // than on a missing intent.
        assertTrue(HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The page class is loaded from the intent's component name, so whichever activity the
        // router chose is built with that same intent.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown() is false when the view or any ancestor is not visible. Hidden subtrees are
        // still walked but contribute no texts.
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

    static List<String> texts(Activity page) {
        return texts(page.getWindow().getDecorView());
    }

    /** Taps the view showing that text, or the nearest clickable view around it. */
    static void tap(Activity page, String text) {
        View view = find(page.getWindow().getDecorView(), text);
        // Climbs until a clickable view or the root. At the root, whose parent is not a View, the
        // loop stops and the root itself is clicked. If no view shows the text, find returns null
        // and this line throws a NullPointerException.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        // Matches the whole text exactly and returns the first hit in depth-first order, so with
        // two 收藏 labels the earlier one is tapped.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFavouritesShowTheItemsAndBrandsFavourited() throws Exception {
        Activity product = open("minebex://bb/base/product?iid=1005");
        SignIn.await(() -> texts(product).contains("收藏"));
        tap(product, "收藏");
        // The label turning from 收藏 to 已收藏 shows the favourite took effect before the favourites
        // page is opened.
        SignIn.await(() -> texts(product).contains("已收藏"));
        Activity brand = open("minebex://bb/shop/brand_home?brand_id=504");
        SignIn.await(() -> texts(brand).contains("收藏"));
        tap(brand, "收藏");
        SignIn.await(() -> texts(brand).contains("已收藏"));

        Activity favourites = open("minebex://bb/user/my_favor");
        SignIn.await(() -> texts(favourites).contains("女式针织开衫"));
        // The empty-state text must not be shown once the favourited item is listed.
        assertFalse(texts(favourites).contains("暂无收藏"));
        // the shops tab (the page beside the items) lists the shop of the brand favourited
        SignIn.await(() -> texts(favourites).contains("宝贝母婴专营店"));
    }

    @Test
    public void theFootprintsShowTheProductsViewedAndGuessesFollowThem() throws Exception {
        Activity viewed = open("minebex://bb/base/product?iid=1206");
        SignIn.await(() -> texts(viewed).contains("儿童拼图 100片"));

        Activity footprints = open("minebex://bb/user/mine_footer");
        SignIn.await(() -> texts(footprints).contains("儿童拼图 100片"));
        // The footprint also shows the viewed item's category, 玩具.
        assertTrue(texts(footprints).contains("玩具"));

        // the guesses start with the viewed item's category, without the item itself
        Activity guesses = open("minebex://bb/user/guess_your_favor");
        SignIn.await(() -> texts(guesses).contains("儿童积木套装"));
        assertFalse(texts(guesses).contains("儿童拼图 100片"));
        int other = texts(guesses).indexOf("纯棉婴儿连体衣");
        // indexOf returns -1 when the text is absent, which passes. Otherwise the building blocks
        // must come first: indexes 3 and 7, for example, pass since 3 < 7.
        assertTrue(other == -1 || texts(guesses).indexOf("儿童积木套装") < other);
    }
}
