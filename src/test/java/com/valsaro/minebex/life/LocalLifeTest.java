package com.valsaro.minebex.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.module.LifeHomeActivity;
import com.valsaro.minebex.life.module.forum.detail.PostDetailActivity;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.apiserver.ApiServer;

/** Local life (bb/life/*): the route table, the city switch, rating a shop, reporting a shop's wrong details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LocalLifeTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    /** Leaves no signed-in user or picked city to the next test class (both live in static caches). */
    @AfterClass
    public static void stopServer() {
        SignIn.signedOut();
        CityLocationHelper.getInstance().saveCity("", 0);
        SignIn.stopServer(server);
    }

    @Before
    public void freshInstall() {
        SignIn.signedOut();
        CityLocationHelper.getInstance().saveCity("", 0);
        ShadowToast.reset();
    }

    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(link, HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static TextView text(Activity page, String text) {
        for (TextView view : texts(page.getWindow().getDecorView())) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    static void tap(Activity page, String text) {
        for (View view = text(page, text); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap: " + text);
    }

    static void layout(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4800);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The ask index lists the questions about the shop the link names, each with its first answer (a tap opens the question with all its answers); the city's otherwise. */
    @Test
    public void theAskIndexListsTheShopsQuestions() throws Exception {
        Activity asks = open("minebex://bb/life/post_index?shop_id=5001");
        SignIn.await(() -> {
            layout(asks);
            return text(asks, "两岁宝宝能玩哪些项目？") != null;
        });
        assertNotNull(text(asks, "2个回答  豆豆妈：海洋球和滑梯都可以，有家长陪着"));
        assertNull("another shop's question", text(asks, "试听课要预约吗？"));
        tap(asks, "两岁宝宝能玩哪些项目？");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity post = Robolectric.buildActivity(PostDetailActivity.class, next).setup().get();
        SignIn.await(() -> {
            layout(post);
            return text(post, "小米爸：蹦床要三岁以上") != null;
        });
        assertNotNull(text(post, "豆豆妈：海洋球和滑梯都可以，有家长陪着"));

        Activity city = open("minebex://bb/life/post_index");
        SignIn.await(() -> {
            layout(city);
            return text(city, "试听课要预约吗？") != null;
        });
        assertNull("another city's question", text(city, "可以自带零食吗？"));
    }

    /** A question asked from a shop's ask index is listed there next time; one shorter than the page's least count is not sent. */
    @Test
    public void aQuestionAskedShowsOnTheAskIndex() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity asks = open("minebex://bb/life/post_index?shop_id=5002");
        SignIn.await(() -> {
            layout(asks);
            return text(asks, "试听课要预约吗？") != null;
        });
        Activity publish = next(asks.findViewById(R.id.tvPublish));
        SignIn.await(() -> "提问".equals(((TextView) publish.findViewById(R.id.tvTitle)).getText().toString()));
        assertEquals("七彩早教中心", ((TextView) publish.findViewById(R.id.tvShopName)).getText().toString());
        EditText content = publish.findViewById(R.id.etContent);
        content.setText("能试听");
        tap(publish, "发布");
        assertEquals("至少5字才能发布~", toast());

        content.setText("三岁半的孩子适合哪个班？");
        tap(publish, "发布");
        SignIn.await(publish::isFinishing);

        Activity again = open("minebex://bb/life/post_index?shop_id=5002");
        SignIn.await(() -> {
            layout(again);
            return text(again, "三岁半的孩子适合哪个班？") != null;
        });
        assertNotNull(text(again, "0个回答"));
    }

    /** An answer given from a question's page is shown under the user's nick on that page next time. */
    @Test
    public void anAnswerShowsOnTheQuestion() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity question = open("minebex://bb/life/post_detail?post_id=8004");
        SignIn.await(() -> {
            layout(question);
            return text(question, "糖糖妈：三十四度左右，冬天也不冷") != null;
        });
        Activity reply = next(question.findViewById(R.id.tvAnswer));
        SignIn.await(() -> "回答".equals(((TextView) reply.findViewById(R.id.tvTitle)).getText().toString()));
        ((EditText) reply.findViewById(R.id.etContent)).setText("夏天会低一点，带孩子去正好");
        tap(reply, "发布");
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_shell_tip) != null);
        assertEquals("回答成功，谢谢你的分享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_shell_tip)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_dialog).performClick();
        assertTrue(reply.isFinishing());

        Activity again = open("minebex://bb/life/post_detail?post_id=8004");
        SignIn.await(() -> {
            layout(again);
            return text(again, "小雨妈妈：夏天会低一点，带孩子去正好") != null;
        });
    }

    /** A footprint needs a score; with one it is taken as a rating of the shop the link names. */
    @Test
    public void aFootprintNeedsAScore() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity publish = open("minebex://bb/life/publish_footprint?shop_id=5003");
        SignIn.await(() -> "发布足迹".equals(((TextView) publish.findViewById(R.id.tvTitle)).getText().toString()));
        ((EditText) publish.findViewById(R.id.etContent)).setText("水很干净，教练很耐心，孩子很喜欢");
        tap(publish, "发布");
        assertEquals("选择推荐指数就可以发布啦~", toast());

        ((RatingBar) publish.findViewById(R.id.rbRating)).setRating(4);
        tap(publish, "发布");
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_shell_tip) != null);
        assertEquals("点评成功，感谢您对宝宝游泳馆的点评", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_shell_tip)).getText().toString());
    }

    /** Clicks the view and opens the page it starts. */
    static Activity next(View view) throws Exception {
        view.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The store's district picker lists the city's areas; tapping an area lists its business districts. */
    @Test
    public void theDistrictPickerListsTheCitysAreas() throws Exception {
        Activity picker = open("minebex://bb/life/store_district?city_id=330100");
        SignIn.await(() -> {
            layout(picker);
            return text(picker, "滨江区") != null;
        });
        assertNotNull(text(picker, "西湖区"));
        assertNull("another city's area", text(picker, "浦东新区"));
        tap(picker, "滨江区");
        layout(picker);
        assertNotNull(text(picker, "江南大道"));
        assertNull(text(picker, "文三路"));
    }

    /** Picking a city on the city page makes the category page list that city's shop categories. */
    @Test
    public void theCityPickedListsItsCategories() throws Exception {
        Activity cities = open("minebex://bb/life/city");
        SignIn.await(() -> {
            layout(cities);
            return text(cities, "宁波") != null;
        });
        assertNotNull(text(cities, "热门城市"));
        tap(cities, "宁波");
        assertTrue(cities.isFinishing());
        assertEquals("宁波", CityLocationHelper.getInstance().getCityName());

        Activity categories = open("minebex://bb/life/all_category");
        SignIn.await(() -> {
            layout(categories);
            return text(categories, "早教中心") != null;
        });
        assertNull("no shop of this kind in the city", text(categories, "亲子乐园"));

        Activity again = open("minebex://bb/life/city");
        SignIn.await(() -> {
            layout(again);
            return text(again, "北京") != null;
        });
        tap(again, "北京");
        Activity other = open("minebex://bb/life/all_category");
        SignIn.await(() -> {
            layout(other);
            return text(other, "动物园") != null;
        });
        assertNull(text(other, "早教中心"));
    }

    /**
     * The life home shows the picked city: a hot city gets its hot places over the tabs, its footprints first and its
     * questions on the second tab; back on the home once the device is located elsewhere (no city located before), it
     * takes the located city and reloads for it (a city that is not hot: the plain layout, its own rows).
     */
    @Test
    public void theLifeHomeShowsThePickedCity() throws Exception {
        CityLocationHelper.getInstance().saveCity("杭州", 330100);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/life/home"));
        ActivityController<LifeHomeActivity> controller =
                Robolectric.buildActivity(LifeHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Activity home = controller.get();
        SignIn.await(() -> {
            layout(home);
            return text(home, "杭州热门地点") != null && text(home, "周末带孩子来玩，海洋球区很干净，工作人员也很耐心") != null;
        });
        assertNotNull(text(home, "七彩早教中心"));
        assertNotNull("a category with shops in the city", text(home, "早教中心"));
        assertNull("a footprint of another city", text(home, "场地很大，一天都玩不完，周末记得早点去"));
        tap(home, "遛娃答疑");
        SignIn.await(() -> {
            layout(home);
            return text(home, "两岁宝宝能玩哪些项目？") != null;
        });

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.93);
        here.setLongitude(116.42);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        controller.pause().resume();
        SignIn.await(() -> {
            layout(home);
            return text(home, "动物园") != null && text(home, "两岁宝宝能玩哪些项目？") == null
                    && text(home, "周末带孩子来玩，海洋球区很干净，工作人员也很耐心") == null;
        });
        assertEquals("北京", ((TextView) home.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.nestedScrollView).getVisibility());
    }

    /** A rating needs a score and enough words (the server's least count); a good one is taken, the page closes and the
     *  user's life page (bb/life/mine) lists it. */
    @Test
    public void aRatingIsCheckedThenTaken() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity rating = open("minebex://bb/life/rating?shop_id=5002");
        SignIn.await(() -> "七彩早教中心".equals(((TextView) rating.findViewById(R.id.tv_shop_name)).getText().toString()));

        tap(rating, "提交");
        assertEquals(rating.getString(R.string.life_rating_tip_no_score), toast());
        ((RatingBar) rating.findViewById(R.id.rat_comment)).setRating(4);
        tap(rating, "提交");
        assertEquals(rating.getString(R.string.life_rating_tip_no_rating), toast());
        ((EditText) rating.findViewById(R.id.et_rating)).setText("很好");
        tap(rating, "提交");
        assertEquals(String.format(rating.getString(R.string.life_rating_tip_less_forty_words), 10), toast());
        assertFalse(rating.isFinishing());

        ((EditText) rating.findViewById(R.id.et_rating)).setText("老师很耐心，孩子每次都玩得很开心，环境也干净");
        tap(rating, "提交");
        SignIn.await(rating::isFinishing);
        assertTrue(toast(), toast().startsWith("点评成功"));

        // the user's life page lists it among their footprints
        Activity mine = open("minebex://bb/life/mine");
        SignIn.await(() -> {
            layout(mine);
            return text(mine, "七彩早教中心") != null;
        });
        assertNotNull(text(mine, "小雨妈妈的遛娃足迹"));
        assertNotNull(text(mine, "2条"));

        // its footprint entry opens the footprint page (bb/life/mine_footprint), whose footprint tab lists the rating
        tap(mine, "我的足迹");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity footprints = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ((ViewPagerAnalyzer) footprints.findViewById(R.id.viewPager)).setCurrentItem(1);
        SignIn.await(() -> {
            layout(footprints);
            return text(footprints, "4分 老师很耐心，孩子每次都玩得很开心，环境也干净") != null;
        });
        assertNotNull(text(footprints, "七彩早教中心"));
    }

    /** The footprint page's collection tab lists the footprints the signed-in user collected, and only theirs. */
    @Test
    public void theCollectionTabListsTheUsersCollectedFootprints() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity page = open("minebex://bb/life/mine_footprint");
        SignIn.await(() -> {
            layout(page);
            return text(page, "水温合适，教练会先陪宝宝熟悉水性") != null;
        });
        assertNotNull(text(page, "宝宝游泳馆"));
        assertNotNull(text(page, "乐乐爸爸"));
        assertNull("another user's collection", text(page, "周末带孩子来玩，海洋球区很干净，工作人员也很耐心"));
    }

    /**
     * A shop's page (no tab named) opens on the users' album, empty with its upload offer; the shop's own tab shows its
     * pictures. Rebuilding the tabs reloads the first tab too, and whichever of the two tabs' answers comes last picks
     * the tab shown, so the tabs the page moved to are recorded from its start and checked once the server is quiet.
     */
    @Test
    public void theShopPageShowsItsAlbums() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/life/store_photo?shop_id=5004"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> opening = Robolectric.buildActivity(Class.forName(intent.getComponent()
                .getClassName()).asSubclass(Activity.class), intent).create();
        Activity page = opening.get();
        ViewPagerAnalyzer tabs = page.findViewById(R.id.view_pager);
        List<Integer> moves = new ArrayList<>();
        tabs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                moves.add(position);
            }
        });
        opening.start().postCreate(null).resume().visible();
        SignIn.await(() -> {
            layout(page);
            return !moves.isEmpty();
        });
        SignIn.awaitServerQuiet();
        layout(page);
        assertEquals("the first tab moved to", 1, (int) moves.get(0));
        Fragment users = ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertTrue(texts(users.getView()).stream()
                .anyMatch(view -> "该商户还没有上传照片，快来上传吧".equals(view.getText().toString())));
        assertNotNull(text(page, "价目表(1)"));
        tap(page, "商户相册(3)");
        SignIn.await(() -> {
            layout(page);
            View album = tabs.getCurrentFragment().getView();
            return tabs.getCurrentItem() == 0 && album != null && ((PullToRefreshRecyclerView) album.findViewById(R.id.refresh_view))
                    .getRefreshableView().getAdapter().getItemCount() >= 3;
        });
    }

    /** A corrected phone number is sent and shows when the page is opened again; all fields blank is refused. */
    @Test
    public void aWrongPhoneNumberIsCorrected() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity report = open("minebex://bb/life/report_tel_modify?shop_id=5003");
        EditText tel1 = report.findViewById(R.id.tel_item1).findViewById(R.id.tel);
        SignIn.await(() -> "0571-86001003".equals(tel1.getText().toString()));
        int[] items = {R.id.tel_item1, R.id.tel_item2, R.id.tel_item3, R.id.tel_item4};
        for (int item : items) {
            ((EditText) report.findViewById(item).findViewById(R.id.tel)).setText(" ");
        }
        tap(report, "提交");
        assertEquals("号码不能为空", toast());

        tel1.setText("0571-86009999");
        tap(report, "提交");
        SignIn.await(report::isFinishing);

        Activity again = open("minebex://bb/life/report_tel_modify?shop_id=5003");
        EditText tel = again.findViewById(R.id.tel_item1).findViewById(R.id.tel);
        SignIn.await(() -> "0571-86009999".equals(tel.getText().toString()));
    }

    /** A shop's name corrected on the info report (through its name editor) is sent and shows when the page is opened again. */
    @Test
    public void aWrongShopNameIsCorrected() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity report = open("minebex://bb/life/report_info?shop_id=5007");
        SignIn.await(() -> "海曙早教馆".equals(((TextView) report.findViewById(R.id.error_content)).getText().toString()));
        tap(report, "名称");
        Intent edit = shadowOf(report).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(Class.forName(edit.getComponent().getClassName())
                .asSubclass(Activity.class), edit).setup().get();
        ((EditText) editor.findViewById(R.id.error_content)).setText("海曙早教馆新店");
        tap(editor, "保存");
        assertTrue(editor.isFinishing());
        shadowOf(report).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        tap(report, "提交");
        SignIn.await(report::isFinishing);

        Activity again = open("minebex://bb/life/report_info?shop_id=5007");
        SignIn.await(() -> "海曙早教馆新店".equals(((TextView) again.findViewById(R.id.error_content)).getText().toString()));
    }

    /** A category of the city opens its shop list (its group's shops, best score first); the sort menu reorders it, a tab narrows it. */
    @Test
    public void aCategoryListsTheCitysShops() throws Exception {
        Activity categories = open("minebex://bb/life/all_category");
        SignIn.await(() -> {
            layout(categories);
            return text(categories, "早教中心") != null;
        });
        tap(categories, "早教中心");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shops = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        SignIn.await(() -> {
            layout(shops);
            return text(shops, "宝宝游泳馆") != null;
        });
        assertNull("another group's shop", text(shops, "小蜗牛亲子乐园"));
        assertTrue("best score first", shopRow(shops, "七彩早教中心") < shopRow(shops, "宝宝游泳馆"));
        tap(shops, "七彩早教中心");
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("5002", HBRouter.getString(shop.getExtras(), "shop_id"));

        tap(shops, "智能排序");
        tapInMenu("人均最低");
        SignIn.await(() -> {
            layout(shops);
            return text(shops, "人均最低") != null && shopRow(shops, "宝宝游泳馆") < shopRow(shops, "七彩早教中心");
        });

        tap(shops, "游泳馆");
        ViewPagerAnalyzer tabs = shops.findViewById(R.id.viewPager);
        SignIn.await(() -> {
            layout(shops);
            List<String> shown = new ArrayList<>();
            for (TextView view : texts(tabs.getCurrentFragment().getView())) {
                shown.add(view.getText().toString());
            }
            return shown.contains("宝宝游泳馆") && !shown.contains("七彩早教中心");
        });
    }

    /** The category page's business district menu narrows the list to the shops there; the whole area's entry to the area's. */
    @Test
    public void aBusinessDistrictNarrowsTheCategoryList() throws Exception {
        Activity shops = open("minebex://bb/life/top_category?cid=21");
        SignIn.await(() -> {
            layout(shops);
            return text(shops, "宝宝游泳馆") != null && text(shops, "七彩早教中心") != null;
        });
        tap(shops, "全城");
        tapInMenu("滨江区");
        tapInMenu("江南大道");
        SignIn.await(() -> {
            layout(shops);
            return text(shops, "七彩早教中心") != null && text(shops, "宝宝游泳馆") == null;
        });
        assertNotNull(text(shops, "江南大道"));

        tap(shops, "江南大道");
        tapInMenu("拱墅区");
        tapInMenu("全部");
        SignIn.await(() -> {
            layout(shops);
            return text(shops, "宝宝游泳馆") != null && text(shops, "七彩早教中心") == null;
        });
    }

    /** Taps the row showing the text in the drop-down menu open on the page. */
    static void tapInMenu(String text) {
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        for (TextView view : texts(menu)) {
            if (text.equals(view.getText().toString())) {
                for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                    if (row.hasOnClickListeners()) {
                        row.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("not in the menu: " + text);
    }

    /** The top of a shop's row in the list on screen. */
    static int shopRow(Activity page, String name) {
        int[] at = new int[2];
        text(page, name).getLocationOnScreen(at);
        return at[1];
    }
}
