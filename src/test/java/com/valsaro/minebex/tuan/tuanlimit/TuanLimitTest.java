package com.valsaro.minebex.tuan.tuanlimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.find;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.rows;
import static standin.apiserver.Deals.showsRow;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;
import com.valsaro.minebex.tuan.tuanlimit.presenter.TuanListPresenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.apiserver.Deals;

/** Group buys: the limited-time sale's home, its rounds, reminders and paging, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TuanLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theSaleLinkShowsTheRoundsAndTheLinkedItemFirst() throws Exception {
        TuanLimitHomeActivity home = open("minebex://bb/tuan/home?desc=1003", TuanLimitHomeActivity.class);
        // Waiting for both texts means the round strip and the item list have both loaded; either
        // one alone could already show while the other request is still out.
        await(() -> showsRow(home, "抢购中") && showsRow(home, "¥"));
        // the strip: the round before, the current one and the next two, then the current round's list with the
        // item the link names (tuan id 1003) first, at its sale price
        List<String> rows = rows(home);
        // The strip's four rounds are list rows ahead of the items, so the first item sits at
        // index 4; a strip of any other length shifts every index checked here.
        assertTrue(rows.toString(), rows.get(0).startsWith("已开抢 | ") && rows.get(1).startsWith("抢购中 | ")
                && rows.get(2).startsWith("即将开抢 | ") && rows.get(3).startsWith("即将开抢 | "));
        assertTrue(rows.toString(), rows.get(4).startsWith("婴儿纸尿裤 L码 | ") && rows.get(4).contains("¥99"));
    }

    @Test
    public void aReminderSetOnARoundToComeIsListedUntilCleared() throws Exception {
        Deals.signIn(20001);
        TuanLimitHomeActivity home = open("minebex://bb/tuan/limit?desc=1002", TuanLimitHomeActivity.class);
        await(() -> showsRow(home, "即将开抢") && showsRow(home, "马上抢"));
        // Switching to the upcoming round changes the list's buttons from "马上抢" to "提醒我", which
        // the next wait relies on.
        click(find(home.getWindow().getDecorView(), "即将开抢"));
        await(() -> showsRow(home, "宝宝学步鞋 | 提醒我"));
        click(find(home.getWindow().getDecorView(), "提醒我"));
        // The button only turns to "取消提醒" once the row is redrawn after the tap, so this wait
        // orders the reminder before the reminders page is opened.
        await(() -> showsRow(home, "宝宝学步鞋 | 取消提醒"));

        TuanLimitRemindActivity reminders = open("minebex://bb/tuan/limit_my_remind", TuanLimitRemindActivity.class);
        await(() -> showsRow(reminders, "宝宝学步鞋"));
        List<String> rows = rows(reminders);
        // Exactly two rows, the first ending in an on-the-hour start time; one reminder too many
        // or too few changes the count.
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).endsWith(":00 开抢"));
        // clearing it turns the row's button back; the next list has no such reminder
        click(find(reminders.getWindow().getDecorView(), "取消提醒"));
        await(() -> showsRow(reminders, "宝宝学步鞋 | 提醒我"));

        // A newly opened page makes a new list request, so the empty state shows what the server
        // now holds rather than what the first screen changed locally.
        TuanLimitRemindActivity again = open("minebex://bb/tuan/limit_my_remind", TuanLimitRemindActivity.class);
        await(() -> find(again.getWindow().getDecorView(), "暂无待提醒的商品") != null);
        assertFalse(showsRow(again, "宝宝学步鞋"));
    }

    @Test
    public void theCategoryPageListsThatCategorysItems() throws Exception {
        TuanLimitCategoryV2Activity page = open("minebex://bb/tuan/category_v1?cat=shoes", TuanLimitCategoryV2Activity.class);
        // the round's order turns with each round, so any of the shoes may come first
        List<String> shoes = List.of("宝宝学步鞋", "儿童运动凉鞋", "儿童运动鞋", "宝宝凉鞋");
        // Polling through shownPage keeps the neighbouring pages' shoes from satisfying the wait
        // before the current page has its own rows.
        await(() -> shoes.stream().anyMatch(shownPage(page).toString()::contains));
        // the tab the link names shows its own category's items only (the pager lays its neighbours out beside it)
        List<String> rows = shownPage(page);
        // The check runs on the joined text of all current-page rows, so an unwanted title
        // anywhere in a row fails it.
        assertFalse(rows.toString(), rows.toString().contains("纯棉婴儿连体衣") || rows.toString().contains("婴儿纸尿裤 L码"));
        // the category link (its desc is the category) opens the single-category sale list
        android.app.Activity ads = open("minebex://bb/tuan/category?desc=toy",
                com.valsaro.minebex.tuan.tuan.activity.LimitAdsActivity.class);
        List<String> toys = List.of("儿童积木套装", "磁力片积木", "儿童拼图 100片", "宝宝洗澡玩具", "儿童遥控车");
        // At least one of the five toys is enough, since the wait only needs the list to have
        // loaded.
        await(() -> !java.util.Collections.disjoint(Deals.texts(ads.getWindow().getDecorView()), toys));
        assertFalse(Deals.texts(ads.getWindow().getDecorView()).contains("宝宝学步鞋"));
    }

    /** The rows of the list on screen, not those of the pages the pager keeps beside it. */
    static List<String> shownPage(android.app.Activity activity) {
        List<String> rows = new ArrayList<>();
        collectShown(activity.getWindow().getDecorView(), rows);
        return rows;
    }

    /**
     * Depth-first walk that stops descending at the first list it meets and follows only the
     * current item of each pager.
     */
    private static void collectShown(View view, List<String> rows) {
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            // the current item's page (a pager switched after its first layout scrolls there as it draws): the
            // fragment its adapter holds for that item
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view;
            Object page = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null
                    : pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            // A current page whose fragment has no view yet adds no rows, so callers must poll
            // until it has been made.
            if (page instanceof androidx.fragment.app.Fragment && ((androidx.fragment.app.Fragment) page).getView() != null) {
                collectShown(((androidx.fragment.app.Fragment) page).getView(), rows);
            }
        } else if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            // rows reads only a list that is shown, and any nested list inside a row is read as
            // part of that row's text rather than as rows of its own.
            rows.addAll(rows(view));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectShown(((android.view.ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    @Test
    public void theListPagesOnUntilTheServerHasNoMore() throws Exception {
        List<Integer> pageSizes = new ArrayList<>();
        // The callback records only the item count of each loaded page; the other callbacks are
        // not needed for the paging check.
        TuanListPresenter presenter = new TuanListPresenter(new TuanListPresenter.TuanListCallback() {
            @Override
            public void onPageLoaded(int loadType, TuanLimitPageModel pageModel, boolean refresh) {
                pageSizes.add(pageModel.mTuanlimitItems.size());
            }

            @Override
            public void onLoadStart(int loadType) {
            }

            @Override
            public void onLoadComplete(int loadType) {
            }

            @Override
            public void onLoadError(int loadType) {
            }

            @Override
            public void onListReset() {
            }
        }, "", "0", "0");
        // The first request uses load type 1 and each further page uses load type 3, with each
        // loop step waiting for exactly one more page before it asks again.
        presenter.loadPage(1);
        await(() -> pageSizes.size() == 1);
        assertTrue(presenter.hasMore);
        // The 20-page cap makes a server that never reports the end fail on the assertion below
        // instead of looping forever.
        while (presenter.hasMore && pageSizes.size() < 20) {
            int pages = pageSizes.size();
            presenter.loadPage(3);
            await(() -> pageSizes.size() == pages + 1);
        }
        // five items to a page, the last page holding the rest
        assertFalse(presenter.hasMore);
        // For example, 23 items arrive as 5, 5, 5, 5, 3: every page but the last must hold 5, and
        // the last holds the remaining 1 to 5, so an empty final page fails.
        for (int i = 0; i < pageSizes.size() - 1; i++) {
            assertEquals(5, (int) pageSizes.get(i));
        }
        int last = pageSizes.get(pageSizes.size() - 1);
        assertTrue(pageSizes.toString(), last > 0 && last <= 5);
    }

    @Test
    public void goodFindsCountTheUsersWhoWantAnItem() throws Exception {
        Deals.signIn(20002);
        com.valsaro.minebex.tuan.goodthings.activity.GoodThingsActivity page = open("minebex://bb/tuan/goodthings",
                com.valsaro.minebex.tuan.goodthings.activity.GoodThingsActivity.class);
        await(() -> showsRow(page, "宝宝学步鞋"));
        // The wait above guarantees a row starting with the title, so get() finds one.
        String row = rows(page).stream().filter(shown -> shown.startsWith("宝宝学步鞋")).findFirst().get();
        // The count is the text after the row's last " | " with "人想要" removed: "12人想要" gives 12,
        // and the next wait then looks for "13人想要".
        int wanted = Integer.parseInt(row.substring(row.lastIndexOf(" | ") + 3).replace("人想要", ""));
        // the row's want button: the next request counts the user
        wantButton(page.getWindow().getDecorView(), "宝宝学步鞋").performClick();
        await(() -> rows(page).stream().anyMatch(shown -> shown.startsWith("宝宝学步鞋") && shown.endsWith(" | " + (wanted + 1) + "人想要")));
    }

    @Test
    public void theFlashSaleBuysTheRunningSlotsItemAtItsFlashPrice() throws Exception {
        Deals.signIn(20001);
        // the server's slots last 30 seconds from midnight: begin early in one, so that the buy falls in the slot shown
        while (System.currentTimeMillis() / 1000L % 30 > 8) {
            Thread.sleep(500L);
        }
        android.app.Activity launch = open("minebex://bb/tuan/flash_sale",
                com.valsaro.minebex.tuan.flashshopping.FlashSalesLaunchActivity.class);
        // The launch page hands off to the flash shopping page, which is built from the intent the
        // launch page started.
        android.app.Activity sale = org.robolectric.Robolectric.buildActivity(com.valsaro.minebex.tuan.flashshopping
                .FlashShoppingActivity.class, org.robolectric.Shadows.shadowOf(launch).getNextStartedActivity()).setup().get();
        await(() -> find(sale.getWindow().getDecorView(), "立即闪购") != null);
        View card = find(sale.getWindow().getDecorView(), "立即闪购");
        // Climbs from the buy button to the first ancestor that holds a flash price, which is that
        // button's own card, so the price read belongs to the item being bought.
        while (card.findViewById(com.valsaro.minebex.beibeiapp.R.id.tv_flash_price) == null) {
            card = (View) card.getParent();
        }
        String flashPrice = ((TextView) card.findViewById(com.valsaro.minebex.beibeiapp.R.id.tv_flash_price)).getText().toString();
        click(find(sale.getWindow().getDecorView(), "立即闪购"));
        android.content.Intent[] pay = new android.content.Intent[1];
        // The one-element array lets the lambda keep the intent it polled for.
        await(() -> (pay[0] = org.robolectric.Shadows.shadowOf(sale).getNextStartedActivity()) != null);
        // the pay page sells the item at the flash price the card showed
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(com.valsaro.minebex.pay.PayNewActivity.class,
                pay[0]).setup().get();
        await(() -> Deals.texts(page.getWindow().getDecorView()).toString().contains("实付款："));
        // The flash price must appear as the whole text of one view once "¥" is put before it; a
        // partial match inside a longer text does not count.
        assertTrue(Deals.texts(page.getWindow().getDecorView()).toString(),
                Deals.texts(page.getWindow().getDecorView()).contains("¥" + flashPrice));
    }

    /**
     * Depth-first. A view matches when its subtree's first want view and first title view share a
     * parent and the title equals the given text, so a container holding several rows matches only
     * if its first row has that title, and otherwise the search goes on into each row.
     */
    private static View wantButton(View view, String title) {
        View want = view.findViewById(com.valsaro.minebex.beibeiapp.R.id.ll_want_info);
        TextView shown = view.findViewById(com.valsaro.minebex.beibeiapp.R.id.tv_title);
        if (want != null && shown != null && title.equals(shown.getText().toString())
                && want.getParent() == shown.getParent()) {
            return want;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = wantButton(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(TextView text) {
        // A missing text fails here with a clear message instead of a null dereference in the
        // climb below.
        assertTrue("nothing to tap", text != null);
        View view = text;
        // Texts inside rows are often not clickable themselves, so the tap goes to the nearest
        // ancestor that takes clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
