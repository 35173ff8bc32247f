package com.valsaro.minebex.life;

import static com.valsaro.minebex.life.LocalLifeTest.layout;
import static com.valsaro.minebex.life.LocalLifeTest.tap;
import static com.valsaro.minebex.life.LocalLifeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.life.module.home.tab.LocalHomeFragment;
import com.valsaro.minebex.life.module.mine.common.MyAnswerFragment;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.apiserver.ApiServer;

/** The life home on the hot-plug cells (LocalHomeFragment): rows the stand-in computed for the city, the category tabs;
 *  the question page's answer tab (MyAnswerFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LocalHomeCellsTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.signedOut();
        CityLocationHelper.getInstance().saveCity("", 0);
        SignIn.stopServer(server);
    }

    /** The city's shops, tabs and offers show; a tab reloads the home with that category's shops only, and the tab is
     *  the one the offer and hot-word rows report. */
    @Test
    public void aCategoryTabShowsItsShops() throws Exception {
        CityLocationHelper.getInstance().saveCity("杭州", 330100);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LocalHomeFragment()).commitNow();
        SignIn.await(() -> {
            layout(host);
            return text(host, "七彩早教中心") != null && text(host, "宝宝游泳馆") != null;
        });
        assertNotNull(text(host, "小蜗牛亲子乐园亲子套餐"));
        assertNull("a shop of another city", text(host, "海洋亲子乐园"));
        assertEquals("全部", LocalHomeFragment.Companion.getCurrentTab());
        tap(host, "早教中心");
        SignIn.await(() -> {
            layout(host);
            return text(host, "七彩早教中心") != null && text(host, "宝宝游泳馆") == null;
        });
        assertEquals("早教中心", LocalHomeFragment.Companion.getCurrentTab());
    }

    /** The answer tab lists the signed-in user's answers with the question each answers, not other users' answers. */
    @Test
    public void theAnswerTabListsTheUsersAnswers() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyAnswerFragment()).commitNow();
        SignIn.await(() -> {
            layout(host);
            return text(host, "冬天去也不冷，记得带浴巾") != null;
        });
        assertNotNull(text(host, "回答了：游泳馆水温多少度？"));
        assertNull("another user's answer", text(host, "三十四度左右，冬天也不冷"));
    }
}
