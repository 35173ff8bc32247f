package com.valsaro.minebex.tuan.martgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.find;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.rows;
import static standin.apiserver.Deals.texts;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.martgroup.activity.MartGroupMyAlarmActivity;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.tuan.martgroup.fragment.MartGroupFrameFragment;
import com.valsaro.minebex.tuan.martgroup.fragment.MartTomorrowFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.apiserver.Deals;

/** Group buys, the bulk-pack channel: its category tabs, the rows the stand-in server lists for each, its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class NewMartGroupTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theBulkPackLinkListsItemsInStockAndACategoryTabListsItsOwn() throws Exception {
        NewMartGroupActivity page = open("minebex://bb/tuan/martgroup", NewMartGroupActivity.class);
        ViewPager pager = page.findViewById(R.id.vp_limit_frame);
        await(() -> rows(shownPage(pager)).size() > 1);
        // under the pocket-money header, the items of every category in stock, the largest stock first
        List<String> rows = rows(shownPage(pager));
        assertTrue(rows.toString(), rows.get(1).contains("婴儿湿巾 80抽") && rows.get(1).contains("¥19"));
        // with what it has sold, as its product page counts it
        assertTrue(rows.toString(), rows.get(1).contains("38人已抢"));

        // the food tab asks for its own category: the food in stock, largest stock first, and nothing else
        find(page.getWindow().getDecorView(), "食品").performClick();
        await(() -> pager.getCurrentItem() == 6 && texts(shownPage(pager)).contains("宝宝磨牙饼干"));
        List<String> food = texts(shownPage(pager));
        assertEquals(food.toString(), 0, food.indexOf("宝宝磨牙饼干"));
        assertFalse(food.toString(), food.contains("婴儿湿巾 80抽") || food.contains("宝宝辅食米粉"));
    }

    @Test
    public void backFromAnotherBottomTabReturnsToTheFirstBeforeLeaving() throws Exception {
        NewMartGroupActivity page = open("minebex://bb/tuan/martgroup", NewMartGroupActivity.class);
        ViewGroup bottomTabs = page.findViewById(R.id.tuan_bottom_layout);
        // the default bottom tabs this page supports: bulk packs, welfare, tomorrow
        assertEquals(3, bottomTabs.getChildCount());
        bottomTabs.getChildAt(2).performClick();
        await(() -> shown(page) instanceof MartTomorrowFragment && rows(shown(page).getView()).size() > 0);
        assertTrue(bottomTabs.getChildAt(2).isSelected());
        // tomorrow's rows: not begun, so each offers a reminder
        assertTrue(rows(shown(page).getView()).toString(), rows(shown(page).getView()).get(0).contains("提醒"));

        page.onBackPressed();
        await(() -> shown(page) instanceof MartGroupFrameFragment);
        assertFalse(page.isFinishing());
        assertTrue(bottomTabs.getChildAt(0).isSelected() && !bottomTabs.getChildAt(2).isSelected());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aReminderSetOnTomorrowsTabIsListedInMyReminders() throws Exception {
        Deals.signIn(20001);
        NewMartGroupActivity page = open("minebex://bb/tuan/martgroup", NewMartGroupActivity.class);
        ViewGroup bottomTabs = page.findViewById(R.id.tuan_bottom_layout);
        bottomTabs.getChildAt(2).performClick();
        await(() -> shown(page) instanceof MartTomorrowFragment && rows(shown(page).getView()).size() > 0);
        String title = rows(shown(page).getView()).get(0).split(" \\| ")[0];
        shown(page).getView().findViewById(R.id.btn_buy).performClick();
        await(() -> "设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看".equals(ShadowToast.getTextOfLatestToast()));

        // the tab's "my reminders" lists the item the server now holds a reminder for
        find(page.getWindow().getDecorView(), "我的提醒").performClick();
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MartGroupMyAlarmActivity.class.getName(), intent.getComponent().getClassName());
        MartGroupMyAlarmActivity mine = Robolectric.buildActivity(MartGroupMyAlarmActivity.class, intent).setup().get();
        View screen = mine.getWindow().getDecorView();
        await(() -> texts(screen).contains(title));
        assertEquals(rows(screen).toString(), 1, java.util.Collections.frequency(texts(screen), title));
    }

    private static Fragment shown(NewMartGroupActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /** The page of the current item (the pager lays its neighbours out beside it). */
    private static View shownPage(ViewPager pager) {
        Object page = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null
                : pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page instanceof Fragment && ((Fragment) page).getView() != null ? ((Fragment) page).getView() : pager;
    }
}
