package com.valsaro.minebex.pintuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.rows;
import static standin.apiserver.Deals.showsRow;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.activity.FightHomeActivity;
import com.valsaro.minebex.pintuan.activity.FightHotSaleActivity;
import com.valsaro.minebex.pintuan.activity.FightWinnerListActivity;
import com.valsaro.minebex.pintuan.activity.MyFightActivity;
import com.valsaro.minebex.pdtdetail.views.SkuDialog;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitTest;

import android.view.View;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.Deals;

/** Team-up buys: the home list, a team's page and the user's own teams, against the stand-in server's teams. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the teams' states are read before the join changes them
public class PintuanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    /** The first user, signed in through the login page with phone and email verified (the pay page then pays from the balance). */
    static void signInVerified() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
        MinebexUserInfo info = UserSessionManager.getUserInfo();
        info.mMultiSign = new MinebexUserInfo.MultiSign();
        info.mMultiSign.mTelephoneVerified = true;
        info.mMultiSign.mEmailVerified = true;
        UserSessionManager.saveUserInfo(info);
    }

    @Test
    public void theHomeListsTheTeamPricesAndJoiningATeamPaysAndListsIt() throws Exception {
        signInVerified();
        FightHomeActivity home = open("minebex://bb/pintuan/home", FightHomeActivity.class);
        await(() -> showsRow(home, "纯棉婴儿连体衣"));
        assertTrue(rows(home).toString(), showsRow(home, "纯棉婴儿连体衣 | 去开团 | ¥59 | ¥47.2"));

        // a team of three with one member: the signed-in user is not in it, so the page asks for two more
        FightDetailNewActivity team = open("minebex://bb/pintuan/detail?group_code=g100101", FightDetailNewActivity.class);
        await(() -> showsRow(team, "还差2人成团"));
        assertTrue(rows(team).toString(), showsRow(team, "一键参团"));

        // joining opens the SKU panel (the bb/base/sku action) on the team's item, carrying the team's code
        TuanLimitTest.click(Deals.find(team.getWindow().getDecorView(), "一键参团"));
        await(() -> ShadowDialog.getLatestDialog() instanceof SkuDialog && ShadowDialog.getLatestDialog().isShowing());
        SkuDialog sku = (SkuDialog) ShadowDialog.getLatestDialog();
        assertEquals(1001, sku.itemDetail.mId);
        assertEquals("g100101", sku.itemDetail.groupCode);

        // a size picked and confirmed: the team's order on the pay page, paid from the balance
        TuanLimitTest.click(Deals.find(sku.getWindow().getDecorView(), "M"));
        sku.findViewById(com.valsaro.minebex.pdtdetail.R.id.buy_now).performClick();
        await(() -> shadowOf(team).peekNextStartedActivity() != null);
        PayNewActivity pay = Robolectric.buildActivity(PayNewActivity.class, shadowOf(team).getNextStartedActivity()).setup().get();
        await(() -> Deals.texts(pay.getWindow().getDecorView()).toString().contains("实付款："));
        assertTrue(Deals.texts(pay.getWindow().getDecorView()).toString(), Deals.texts(pay.getWindow().getDecorView()).contains("¥47.2"));
        pay.findViewById(R.id.btn_pay_order_container).performClick();
        await(() -> Deals.texts(pay.getWindow().getDecorView()).contains(pay.getString(R.string.title_pay_result)));

        // the user is the team's second member: one more is needed, and the user's teams list it
        FightDetailNewActivity joined = open("minebex://bb/pintuan/detail?group_code=g100101", FightDetailNewActivity.class);
        await(() -> showsRow(joined, "还差1人成团"));
        assertFalse(showsRow(joined, "一键参团"));
        MyFightActivity mine = open("minebex://bb/pintuan/mine", MyFightActivity.class);
        await(() -> showsRow(mine, "纯棉婴儿连体衣"));
        assertTrue(rows(mine).toString(), showsRow(mine, "纯棉婴儿连体衣 | 3人团 | 等待成团"));
    }

    @Test
    public void theHotListLeadsWithTheMostJoinedItem() throws Exception {
        // the complete team of two (宝宝学步鞋) has the most members of the seeded teams (a join may tie it)
        FightHotSaleActivity hot = open("minebex://bb/pintuan/hot_group", FightHotSaleActivity.class);
        await(() -> rows(hot).stream().anyMatch(row -> row.startsWith("2人已拼 | 宝宝学步鞋")));
        List<String> joined = rows(hot).stream().filter(row -> row.contains("人已拼")).collect(Collectors.toList());
        assertTrue(joined.toString(), joined.get(0).startsWith("2人已拼 | ")
                && joined.stream().anyMatch(row -> row.startsWith("2人已拼 | 宝宝学步鞋")));
    }

    @Test
    public void theChannelPageListsTheTeamsOfItsType() throws Exception {
        // bb/pintuan/common names its list by desc; its row holder reads both prices as PriceTextViews
        com.valsaro.minebex.pintuan.activity.FightChannelActivity channel = open(
                "minebex://bb/pintuan/common?title=淘洋货&desc=oversea_group",
                com.valsaro.minebex.pintuan.activity.FightChannelActivity.class);
        await(() -> showsRow(channel, "纯棉婴儿连体衣"));
        assertTrue(rows(channel).toString(), showsRow(channel, "3人团 | ¥47.2 | 纯棉婴儿连体衣 | ¥59"));
    }

    @Test
    public void theClassifyPageSortsAndFiltersItsTabsTeams() throws Exception {
        com.valsaro.minebex.pintuan.activity.FightClassifyActivity page = open("minebex://bb/pintuan/classify?tab=toy",
                com.valsaro.minebex.pintuan.activity.FightClassifyActivity.class);
        await(() -> showsRow(page, "儿童积木套装"));
        // price: the toys cheapest first, then, tapped again, dearest first
        page.findViewById(com.valsaro.minebex.beibeiapp.R.id.ll_sort_price).performClick();
        await(() -> !rows(page).isEmpty() && rows(page).get(0).startsWith("宝宝洗澡玩具"));
        page.findViewById(com.valsaro.minebex.beibeiapp.R.id.ll_sort_price).performClick();
        await(() -> !rows(page).isEmpty() && rows(page).get(0).startsWith("磁力片积木"));
        // the filter's brands are the tab's; one chosen leaves only its items
        page.findViewById(com.valsaro.minebex.beibeiapp.R.id.ll_sort_filter).performClick();
        View filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.GridView) filter.findViewById(com.valsaro.minebex.beibeiapp.R.id.grid_filter_brand)).performItemClick(null, 1, 1);
        filter.findViewById(com.valsaro.minebex.beibeiapp.R.id.filter_btn_done).performClick();
        await(() -> !rows(page).isEmpty() && rows(page).get(0).startsWith("儿童遥控车"));
    }

    @Test
    public void theWinnerListShowsTheLeadersOfTheItemsCompleteTeams() throws Exception {
        // 宝宝学步鞋's one complete team is led by the second user; the other items of its category are recommended
        FightWinnerListActivity winners = open("minebex://bb/pintuan/winner_list?iid=1002", FightWinnerListActivity.class);
        // the recommended rows come with a second request
        await(() -> showsRow(winners, "乐乐爸爸") && showsRow(winners, "人已拼"));
        assertTrue(rows(winners).toString(), showsRow(winners, "乐乐爸爸 | 宝宝学步鞋 | 2人团 | ¥63.2"));
        assertTrue(rows(winners).toString(), showsRow(winners, "人已拼")
                && rows(winners).stream().noneMatch(row -> row.startsWith("宝宝学步鞋") && row.contains("人已拼")));
    }

    @Test
    public void aTeamsStateFollowsItsMembersAndTime() throws Exception {
        Deals.signIn(20001);
        FightDetailNewActivity complete = open("minebex://bb/pintuan/detail?group_code=g100201", FightDetailNewActivity.class);
        await(() -> showsRow(complete, "拼团成功"));
        assertTrue(rows(complete).toString(), showsRow(complete, "再开一团"));
        assertFalse(showsRow(complete, "一键参团"));

        FightDetailNewActivity failed = open("minebex://bb/pintuan/detail?group_code=g100401", FightDetailNewActivity.class);
        await(() -> showsRow(failed, "拼团失败"));
        assertTrue(rows(failed).toString(), showsRow(failed, "重新开团"));

        // the user's own teams: the one waiting and the complete one, not the other user's failed team
        MyFightActivity mine = open("minebex://bb/pintuan/mine", MyFightActivity.class);
        await(() -> showsRow(mine, "婴儿纸尿裤 L码") && showsRow(mine, "宝宝学步鞋"));
        assertTrue(rows(mine).toString(), showsRow(mine, "婴儿纸尿裤 L码 | 3人团 | 等待成团"));
        assertTrue(rows(mine).toString(), showsRow(mine, "宝宝学步鞋 | 2人团 | 拼团成功"));
        assertFalse(showsRow(mine, "拼团失败 |"));
    }
}
