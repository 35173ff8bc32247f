package com.valsaro.minebex.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.find;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.rows;
import static standin.apiserver.Deals.showsRow;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.discovery.config.DiscoveryChannelConfig;
import com.valsaro.minebex.discovery.activity.DiscoveryBetterChoiceActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryBuyHomeActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryCommonMomentDetailActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryFollowActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryHomeActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryHotSaleActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryMomentDetailActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryPopularProductActivity;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.apiserver.Deals;

/** Discovery: the new arrivals of the home, and following a shop from the follow feed. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theHomeListsTheNewestArrivalsFirst() throws Exception {
        DiscoveryHomeActivity home = open("minebex://bb/discovery/home", DiscoveryHomeActivity.class);
        await(() -> showsRow(home, "¥"));
        List<String> rows = rows(home);
        assertTrue(rows.toString(), rows.get(1).startsWith("宝宝磨牙饼干 | ¥29 | ¥39"));
        assertTrue(rows.toString(), rows.get(2).startsWith("女式羊毛围巾 | ¥99"));
    }

    @Test
    public void theHotSaleRankingListsTheBestSellerFirst() throws Exception {
        DiscoveryHotSaleActivity ranking = open("minebex://bb/discovery/hot_sale", DiscoveryHotSaleActivity.class);
        await(() -> showsRow(ranking, "¥"));
        assertTrue(rows(ranking).toString(), rows(ranking).get(0).startsWith("宝宝辅食米粉 | ¥39 | ¥59 | 300人已买"));
    }

    @Test
    public void thePopularProductsPageListsTheBestSellerFirst() throws Exception {
        // no route or link opens this page: it is started directly
        DiscoveryPopularProductActivity page = org.robolectric.Robolectric.buildActivity(DiscoveryPopularProductActivity.class)
                .setup().get();
        await(() -> showsRow(page, "¥"));
        assertTrue(rows(page).toString(), rows(page).get(0).startsWith("宝宝辅食米粉 | ¥39 | ¥59 | 300人已买"));
    }

    @Test
    public void aBetterChoiceTabListsItsCategoriesBestSellersFirst() throws Exception {
        DiscoveryBetterChoiceActivity best = open("minebex://bb/discovery/best", DiscoveryBetterChoiceActivity.class);
        await(() -> showsRow(best, "¥"));
        // the first tab (clothes) lists the clothes and shoes, the most sold first
        assertTrue(rows(best).toString(), rows(best).get(1).startsWith("265人已买 | ¥99 | 宝宝防踢睡袋"));
        // the other tabs' lists load beside it: their answers bind while the page lives, not in the next test
        com.valsaro.minebex.member.login.SignIn.awaitServerQuiet();
    }

    @Test
    public void aBuyMoreTabListsThePostsOfItsCategorysShops() throws Exception {
        Deals.signIn(20001);
        DiscoveryBuyHomeActivity page = open("minebex://bb/discovery/buy_triple", DiscoveryBuyHomeActivity.class);
        // the first tab (no cat) starts with the catalog's first shop, its new arrivals as an article card
        await(() -> showsRow(page, "Brand A 上新：纯棉婴儿连体衣"));
        View tab = find(page.getWindow().getDecorView(), "孕婴");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // the baby tab (cat baby) starts with the shop of the baby things
        await(() -> showsRow(page, "Brand C 上新：婴儿纸尿裤 L码 | Brand C 上新：婴儿纸尿裤 L码 婴儿湿巾 80抽"));
        // the follow tab of a user who follows no shop: the empty note (the shops to follow come below it)
        tab = find(page.getWindow().getDecorView(), "关注");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        await(() -> showsRow(page, "还没有关注的店铺"));
    }

    /** The buy-more page's activity tab: the community's activities, the newest first, with who took part; a row opens its page. */
    @Test
    public void theBuyMoreActivityTabListsTheActivities() throws Exception {
        // the page's tabs come from the config the start fetches
        ConfigPoller.getInstance().fetchConfig();
        await(() -> ConfigManager.getInstance().getConfig(DiscoveryChannelConfig.class).buyTripleTabs != null);
        DiscoveryBuyHomeActivity page = open("minebex://bb/discovery/buy_triple", DiscoveryBuyHomeActivity.class);
        await(() -> showsRow(page, "Brand A 上新"));
        tap(find(page.getWindow().getDecorView(), "活动"));
        await(() -> showsRow(page, "宝宝的第一句话 | 1人参与"));
        // the tab's list has the room to lay out the second row too, which opens its activity's page
        await(() -> showsRow(page, "晒晒宝宝的第一双鞋"));
        tap(find(page.getWindow().getDecorView(), "晒晒宝宝的第一双鞋"));
        android.content.Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.valsaro.minebex.forum.promotion.activity.ForumPromotionDetailActivity", opened.getComponent().getClassName());
        assertEquals("701", opened.getStringExtra("activity_id"));
    }

    @Test
    public void aFollowedShopsPostsLeadTheNextFeed() throws Exception {
        Deals.signIn(20002);
        DiscoveryFollowActivity feed = open("minebex://bb/discovery/follow", DiscoveryFollowActivity.class);
        await(() -> showsRow(feed, "Brand A"));
        // nothing followed yet: every shop comes as a recommendation with its follow button
        assertTrue(rows(feed).toString(), firstRow(feed).startsWith("Brand A | 关注"));
        View follow = find(list(feed.getWindow().getDecorView()), "关注");
        while (!follow.isClickable()) {
            follow = (View) follow.getParent();
        }
        follow.performClick();
        await(() -> showsRow(feed, "Brand A | 已关注"));
        // a minute on, the page's poll tells of the followed shop's posts the feed has not shown yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> "我的关注更新了2条".equals(ShadowToast.getTextOfLatestToast()));

        DiscoveryFollowActivity next = open("minebex://bb/discovery/follow", DiscoveryFollowActivity.class);
        await(() -> showsRow(next, "Brand A"));
        // Brand A's own posts come first now, as posts of a followed shop (no follow button)
        assertTrue(rows(next).toString(), firstRow(next).startsWith("Brand A | 今天 | Brand A 上新：纯棉婴儿连体衣"));
        assertTrue(rows(next).toString(), !firstRow(next).contains("关注"));
    }

    @Test
    public void aPostedCommentShowsInTheNextList() throws Exception {
        Deals.signIn(20002);
        String link = "minebex://bb/discovery/common_detail?moment_id=3022";
        DiscoveryCommonMomentDetailActivity show = open(link, DiscoveryCommonMomentDetailActivity.class);
        await(() -> list(show.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        ((TextView) show.findViewById(R.id.et_comment)).setText("宝宝穿着很舒服");
        show.findViewById(R.id.tv_goto_comment).performClick();
        await(() -> "1".equals(((TextView) show.findViewById(R.id.tv_comment_cnt)).getText().toString()));

        // the next load of the buyer show lists the comment the server kept, and counts it
        DiscoveryCommonMomentDetailActivity next = open(link, DiscoveryCommonMomentDetailActivity.class);
        RecyclerView comments = list(next.getWindow().getDecorView());
        await(() -> "1".equals(((TextView) next.findViewById(R.id.tv_comment_cnt)).getText().toString()));
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        await(() -> showsRow(next, "宝宝穿着很舒服 | "));
    }

    /** A recommended shop turned down in the follow feed (its arrow, 不再推荐该账号): the next feed no longer recommends it. */
    @Test
    public void aShopTurnedDownLeavesTheFollowFeedsRecommendations() throws Exception {
        Deals.signIn(20001);
        DiscoveryFollowActivity feed = open("minebex://bb/discovery/follow", DiscoveryFollowActivity.class);
        await(() -> showsRow(feed, "Brand A | 关注"));
        feed.findViewById(R.id.iv_arrow).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, "不再推荐该账号").performClick();
        SignIn.awaitServerQuiet();

        DiscoveryFollowActivity next = open("minebex://bb/discovery/follow", DiscoveryFollowActivity.class);
        await(() -> showsRow(next, "Brand B | 关注"));
        assertFalse(rows(next).toString(), showsRow(next, "Brand A"));
    }

    /** A post's like on its page (bb/discovery/detail): counted, and the post opened again knows it liked, so a tap takes it back. */
    @Test
    public void aLikedPostShowsItsLikeWhenOpenedAgain() throws Exception {
        Deals.signIn(20001);
        String link = "minebex://bb/discovery/detail?moment_id=3031";
        DiscoveryMomentDetailActivity post = open(link, DiscoveryMomentDetailActivity.class);
        TextView count = post.findViewById(R.id.tv_like_cnt);
        await(() -> count.getText().length() > 0);
        int likes = Integer.parseInt(count.getText().toString());
        tap(count);
        await(() -> String.valueOf(likes + 1).equals(count.getText().toString()));

        DiscoveryMomentDetailActivity again = open(link, DiscoveryMomentDetailActivity.class);
        TextView shown = again.findViewById(R.id.tv_like_cnt);
        await(() -> String.valueOf(likes + 1).equals(shown.getText().toString()));
        tap(shown);
        await(() -> String.valueOf(likes).equals(shown.getText().toString()));
    }

    /** Taps the view as a finger does: the nearest one up from it that takes the tap. */
    static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first row that shows anything (the feed's header row is hidden). */
    static String firstRow(android.app.Activity page) {
        return rows(page).stream().filter(row -> !row.isEmpty()).findFirst().get();
    }

    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
