package com.valsaro.minebex.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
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
import org.robolectric.annotation.Config;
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

    /** A rating needs a score and enough words (the server's least count); a good one is taken and the page closes. */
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
}
