package com.valsaro.minebex.pintuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.rows;
import static standin.apiserver.Deals.showsRow;

import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.activity.FightHomeActivity;
import com.valsaro.minebex.pintuan.activity.FightHotSaleActivity;
import com.valsaro.minebex.pintuan.activity.MyFightActivity;
import com.valsaro.minebex.pdtdetail.views.SkuDialog;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.Deals;

/** Team-up buys: the home list, a team's page and the user's own teams, against the stand-in server's teams. */
@RunWith(RobolectricTestRunner.class)
public class PintuanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theHomeListsTheTeamPricesAndATeamPageOffersToJoin() throws Exception {
        Deals.signIn(20001);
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
    }

    @Test
    public void theHotListLeadsWithTheMostJoinedItem() throws Exception {
        // the complete team of two (宝宝学步鞋) has the most members of the seeded teams
        FightHotSaleActivity hot = open("minebex://bb/pintuan/hot_group", FightHotSaleActivity.class);
        await(() -> showsRow(hot, "人已拼"));
        String first = rows(hot).stream().filter(row -> row.contains("人已拼")).findFirst().get();
        assertTrue(rows(hot).toString(), first.startsWith("2人已拼 | 宝宝学步鞋"));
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
        await(() -> showsRow(mine, "婴儿纸尿裤 L码"));
        assertTrue(rows(mine).toString(), showsRow(mine, "婴儿纸尿裤 L码 | 3人团 | 等待成团"));
        assertTrue(rows(mine).toString(), showsRow(mine, "宝宝学步鞋 | 2人团 | 拼团成功"));
        assertFalse(showsRow(mine, "拼团失败 |"));
    }
}
