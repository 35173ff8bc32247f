/*
 * Checks the cross-border screens opened through HBRouter links, against a server the SignIn
 * helpers start once for the class; the user is signed out before each test. open() routes a link,
 * takes the started intent and builds that activity with Robolectric. await() advances the main
 * looper in 100 ms steps and sleeps between steps so answers from other threads arrive, failing
 * after 30 seconds. Screen checks go through texts(), tap() and all(). The first two keep only
 * views that onScreen accepts, because a ViewPager lays out its neighbour pages beside the current
 * one. The @Config qualifier fixes a 360dp wide, 1600dp tall screen for every test.
 */
package com.valsaro.minebex.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.oversea.fragment.OverseaHomeCatFragment;
import com.valsaro.minebex.oversea.fragment.OverseaHomeHolderFragment;
import com.valsaro.minebex.oversea.module.selfproduct.coupon.TakeCouponPresent;
import com.valsaro.minebex.oversea.newbrand.OverseaNewBrandActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.apiserver.ApiServer;

/** Cross-border shopping (bb/oversea/*): the oversea home and its tabs, the category search, the milk/diaper brands. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OverseaShoppingTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    @Before
    public void freshInstall() {
        // Each test starts signed out, and the ones that need a user sign in themselves.
        SignIn.signedOut();
    }

    /** Lets the app run, as time passes on a device (requests answer on other threads), until the condition holds. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, since the looper's clock is advanced artificially
        // below.
        long end = System.currentTimeMillis() + 30000L;
        while (!condition.getAsBoolean()) {
            // Checked before each round, so a condition that never holds fails with "timed out"
            // after about 30 seconds instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the main looper's clock forward 100 ms and runs the tasks that fall
            // due, so delayed posts fire; the sleep gives background threads time to deliver.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20L);
        }
    }

    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // HBRouter.open must report that it handled the link. The activity it starts is only
        // recorded by the shadow, so it is built here from the intent's class name, and setup()
        // runs it through create, start and resume.
        assertTrue(HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Shown on the screen (a pager's neighbour pages are laid out beside it). */
    static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // isShown also requires every ancestor to be visible. Example: on a 1080 px wide display,
        // a pager page laid out at x = 1080 fails at[0] < 1080 and counts as off screen, while one
        // at x = 0 with width 1080 passes.
        return view.isShown() && at[0] < view.getResources().getDisplayMetrics().widthPixels && at[0] + view.getWidth() > 0;
    }

    /** The texts shown on the screen in the view tree, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // This view's text is added before its children's, giving depth-first order. Empty texts
        // and off-screen views are skipped, but the children of a skipped view are still walked.
        if (onScreen(view) && view instanceof TextView && ((TextView) view).getText().length() > 0) {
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

    /** Taps the shown text as a finger does: the nearest view that takes the tap handles it. */
    static void tap(View root, String text) {
        // Walks every view depth first. It stops at the first on-screen TextView with exactly this
        // text that has a click listener on itself or an ancestor; a match with no clickable view
        // above it is passed over and the search goes on.
        for (View view : all(root)) {
            if (onScreen(view) && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                // Climbs while the parent is a View; the decor view's parent is not one, which
                // ends the climb.
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.hasOnClickListeners()) {
                        v.performClick();
                        return;
                    }
                }
            }
        }
        // Reached only when no shown TextView with this exact text has a clickable view on its
        // path to the root.
        throw new AssertionError("nothing to tap: " + text);
    }

    /**
     * Lists the view and all its descendants in depth-first pre-order, whether they are shown or
     * not.
     */
    static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    @Test
    public void theOverseaHomeShowsImportedGoodsTheDaysSeckillRoundsAndItsCategoryTabs() throws Exception {
        Activity home = open("minebex://bb/oversea/home");
        await(() -> texts(home).contains("日本直邮 Brand A"));
        List<String> shown = texts(home);
        assertTrue(shown.containsAll(List.of("精选", "母婴", "美妆", "食品", "限时秒杀", "10:00", "20:00", "纯棉婴儿连体衣")));

        // the 母婴 tab lists the brands of that category only
        ViewPager pager = home.findViewById(R.id.oversea_holder_pager);
        // Index 1 is the second tab; passing false switches to it without a smooth scroll.
        pager.setCurrentItem(1, false);
        OverseaHomeHolderFragment holder = (OverseaHomeHolderFragment) ((FragmentActivity) home)
                .getSupportFragmentManager().findFragmentById(R.id.oversea_home_container);
        // The category fragment may not exist until the pager creates it, hence the null check
        // inside the wait; it is looked up by its "cat" argument.
        await(() -> category(holder, "maternal_child") != null
                && texts(category(holder, "maternal_child").getView()).stream().anyMatch(t -> t.contains("Brand A")));
        String maternal = String.join("|", texts(category(holder, "maternal_child").getView()));
        assertTrue(maternal, maternal.contains("Brand A") && maternal.contains("Brand B") && maternal.contains("Brand C"));
        // A brand of another category must not appear on this tab.
        assertFalse(maternal.contains("Brand D"));
    }

    /** The page a pager has selected (a device scrolls it into view; here the pages stay where they were laid out). */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Robolectric does not scroll the pager, so the selected page is the child whose left
            // edge equals the current index times the pager width. For example, index 2 on a 1080
            // px pager matches the child at left 2160. Returns null until such a child is laid
            // out.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static Fragment category(OverseaHomeHolderFragment holder, String cat) {
        for (Fragment fragment : holder.getChildFragmentManager().getFragments()) {
            // getArguments is used without a null check, so every OverseaHomeCatFragment in the
            // list is expected to carry arguments.
            if (fragment instanceof OverseaHomeCatFragment && cat.equals(fragment.getArguments().getString("cat"))) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theCategoryPageListsTheChosenSubCategory() throws Exception {
        Activity category = open("minebex://bb/oversea/category");
        await(() -> texts(category).contains("纯棉婴儿连体衣"));
        tap(category.getWindow().getDecorView(), "食品");
        // The first ViewPager found in the tree is taken as the one holding the sub-category
        // pages.
        ViewPager pager = (ViewPager) all(category.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof ViewPager).findFirst().get();
        // The check reads currentPage's subtree instead of using texts(), because the pages beside
        // it can still hold the earlier category's goods.
        await(() -> currentPage(pager) != null && all(currentPage(pager)).stream().anyMatch(v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals("宝宝辅食米粉")));
        // The goods the page showed first must be absent from the chosen sub-category's page.
        assertFalse(all(currentPage(pager)).stream().anyMatch(v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals("纯棉婴儿连体衣")));
    }

    @Test
    public void aMilkAndDiaperBrandOpensItsBrandShow() throws Exception {
        Activity brands = open("minebex://bb/oversea/milkdiaper/brands");
        await(() -> texts(brands).contains("Brand C"));
        // Keeping only texts that start with "Brand" checks both which brands are shown and their
        // order.
        assertEquals(List.of("Brand C", "Brand F"), texts(brands).stream().filter(t -> t.startsWith("Brand")).collect(java.util.stream.Collectors.toList()));
        tap(brands.getWindow().getDecorView(), "Brand C");
        // The tap only records the start; the brand show is then built from that intent so its
        // content can be checked.
        Intent intent = shadowOf(brands).getNextStartedActivity();
        assertEquals(OverseaNewBrandActivity.class.getName(), intent.getComponent().getClassName());
        Activity show = Robolectric.buildActivity(OverseaNewBrandActivity.class, intent).setup().get();
        await(() -> texts(show).contains("婴儿纸尿裤 L码"));
        assertTrue(texts(show).contains("德国直采"));
    }

    /**
     * The milk and diaper channel (bb/oversea/milk_diaper) pops its coupons up to a signed-in user; opened, they show and
     * join the user's coupons, and are not handed out again.
     */
    @Test
    public void theChannelsCouponPopUpHandsItsCouponsOutOnce() throws Exception {
        // Signed in before the channel opens; the dialog is then picked up as ShadowDialog's
        // latest.
        SignIn.withPassword("13800000001", "abc123456");
        Activity channel = open("minebex://bb/oversea/milk_diaper");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popUp = ShadowDialog.getLatestDialog();
        // Clicking the pop-up's image asks for the coupons, and the wait looks for their texts in
        // the same dialog's window.
        popUp.findViewById(R.id.oversea_milk_coupon_iv_chai).performClick();
        await(() -> texts(popUp.getWindow().getDecorView()).contains("奶粉纸尿裤专享"));
        assertTrue(texts(popUp.getWindow().getDecorView()).containsAll(List.of("满199元可用", "全球购通用", "满99元可用")));

        Activity coupons = open("minebex://bb/user/coupon");
        // the 全部 tab: the coupon of ¥199 the user had, and the one taken
        await(() -> texts(coupons).stream().filter("满199元可用"::equals).count() == 2);

        // A second take request for the same activity ids is sent straight through RequestSender,
        // outside the UI, so the server's refusal can be read.
        TakeCouponPresent.TakeCouponRequest again = new TakeCouponPresent.TakeCouponRequest();
        again.mEntityParams.put("activity_id", "8101,8102");
        // A one-element array lets the anonymous listener store the error, because locals captured
        // by an inner class must be effectively final.
        com.valsaro.minebex.net.ApiError[] refused = new com.valsaro.minebex.net.ApiError[1];
        again.setRequestListener(new com.valsaro.minebex.net.RequestListener<TakeCouponPresent.TakeCouponRequest.TakeCouponModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(TakeCouponPresent.TakeCouponRequest.TakeCouponModel model) {
            }

            @Override
            public void onError(Exception e) {
                // The cast expects the refusal to arrive as an ApiError, whose err_msg carries the
                // server's message.
                refused[0] = (com.valsaro.minebex.net.ApiError) e;
            }
        });
        com.valsaro.minebex.netlibrary.RequestSender.send(again);
        await(() -> refused[0] != null);
        assertEquals("您已领取过优惠券", refused[0].err_msg);
    }

    @Test
    public void theBundlingSaleListsItsTabsGoodsTheTopIdsFirst() throws Exception {
        // The top_ids parameter names goods 1003, which must be listed first.
        Activity bundling = open("minebex://bb/oversea/bundling?top_ids=1003");
        await(() -> texts(bundling).contains("食品"));
        androidx.recyclerview.widget.RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                bundling.findViewById(R.id.rv_bundling_items)).getRefreshableView();
        // Rows exist only after the list has been filled and laid out.
        await(() -> list.getChildCount() > 0);
        // the first row is the top id's goods (婴儿纸尿裤 L码: Brand C, 300 left)
        List<String> first = texts(list.getChildAt(0));
        assertTrue(first.toString(), first.containsAll(List.of("仅剩300件", "德国直邮")));
    }

    /** Tomorrow's page (the martshow_tomorrow ad's), on its second tab, 全球购, once its shows have loaded. */
    private static Activity tomorrowsOverseaShows() throws Exception {
        // A bare Activity serves only as the context from which the ad click starts the tomorrow
        // page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.valsaro.minebex.ad.Ads ad = new com.valsaro.minebex.ad.Ads();
        // Setting the target to TomorrowAdsHandler's type routes the click to that handler, and
        // handleClick must return true.
        ad.target = com.valsaro.minebex.martshow.ad.TomorrowAdsHandler.adType;
        assertTrue(com.valsaro.minebex.utils.ads.AdsDispatcher.handleClick(ad, from));
        Activity tomorrow = Robolectric.buildActivity(com.valsaro.minebex.martshow.tomorrow.TomorrowActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((ViewPager) tomorrow.findViewById(R.id.vp_tomorrow)).setCurrentItem(1, false);
        // Seeing "抢先收藏" means the second tab's shows have loaded.
        await(() -> texts(tomorrow).contains("抢先收藏"));
        return tomorrow;
    }

    /** Tomorrow's oversea brand shows: a signed-out user's tap on a show's 抢先收藏 asks for the sign-in over them. */
    @Test
    public void collectingTomorrowsOverseaShowSignedOutOpensTheSignIn() throws Exception {
        Activity tomorrow = tomorrowsOverseaShows();
        tap(tomorrow.getWindow().getDecorView(), "抢先收藏");
        Intent login = shadowOf(tomorrow).getNextStartedActivity();
        // The intent is resolved through the package manager rather than by reading its component,
        // and the check is on the activity it resolves to.
        assertEquals(com.valsaro.minebex.member.login.activity.LoginNewActivity.class.getName(),
                tomorrow.getPackageManager().resolveActivity(login, 0).activityInfo.name);
    }

    /** Signed in, 抢先收藏 collects the show's brand: 已收藏, and the show's button then offers 取消收藏. */
    @Test
    public void collectingTomorrowsOverseaShowSignedInCollectsIt() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity tomorrow = tomorrowsOverseaShows();
        tap(tomorrow.getWindow().getDecorView(), "抢先收藏");
        await(() -> texts(tomorrow).contains("取消收藏"));
        // The latest toast must read "已收藏".
        assertEquals("已收藏", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * A shop's item links (an oversea item's, a group buy's) read by the app (here the search page's scanner) start
     * their hosts, oversea_item_detail and tuan_item_detail, which the system resolves to the built product page.
     */
    @Test
    public void theShopsItemLinksOpenTheProductPage() throws Exception {
        // Camera permission is granted first, so the scanner click can start the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity search = open("minebex://bb/search/main_category");
        String[][] links = {{"http://www.shop.example/detail/1002.html", "宝宝学步鞋"},
                {"http://www.shop.example/tuan/detail/1003.html", "婴儿纸尿裤 L码"}};
        for (String[] link : links) {
            search.findViewById(R.id.iv_scanner).performClick();
            // The scanner is started for a result; that intent is answered with a "result" extra
            // holding the link, as a finished scan would return it.
            Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
            shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", link[0]));
            // The search page turns the scanned link into an item intent, which the system must
            // resolve to PdtDetailActivity.
            Intent item = shadowOf(search).getNextStartedActivity();
            assertEquals(com.valsaro.minebex.pdtdetail.PdtDetailActivity.class.getName(),
                    search.getPackageManager().resolveActivity(item, 0).activityInfo.name);
            Activity page = Robolectric.buildActivity(com.valsaro.minebex.pdtdetail.PdtDetailActivity.class, item).setup().get();
            // Each link's product page must show its own item title.
            await(() -> texts(page).contains(link[1]));
        }
    }
}
