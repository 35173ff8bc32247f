package com.valsaro.minebex.beiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.member.login.activity.LoginNewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.ApiServer;

import java.util.List;

/** The BeiJi asset account (bb/beiji/asset): the user's assets, and the balance records behind them. */
@RunWith(RobolectricTestRunner.class)
public class AssetTest {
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
    public void signedOut() {
        SignIn.signedOut();
    }

    @Test
    public void theAssetsAndTheirRecords() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity home = Screen.open("minebex://bb/beiji/asset");
        // 12.80 + 9.90 - 10.00 credited (can be taken out), 12.90 waiting
        SignIn.await(() -> Screen.texts(home).contains("25.60"));
        assertTrue(Screen.texts(home).contains("12.70"));
        assertTrue(Screen.texts(home).contains("12.90"));
        Activity balance = Screen.open("minebex://bb/beiji/asset_balance");
        SignIn.await(() -> Screen.texts(balance).contains("12.70"));
        // the credited records, newest first, each with its signed sum; the waiting one is not among them
        SignIn.await(() -> Screen.texts(balance).contains("提现到余额"));
        List<String> rows = Screen.texts(balance);
        assertTrue(rows.indexOf("-10.00") >= 0 && rows.indexOf("-10.00") < rows.indexOf("+9.90"));
        assertTrue(!rows.contains("+12.90"));
    }

    /** The assets page's tip while money can be taken out: its 去提现 opens the balance page. */
    @Test
    public void theWithdrawTipOpensTheBalance() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity home = Screen.open("minebex://bb/beiji/asset");
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(tip.getWindow().getDecorView()).contains("你有12.70元可提现"));
        Screen.tap(tip.getWindow().getDecorView(), "去提现");
        assertEquals("com.valsaro.minebex.beiji.assetdetail.AssetBalanceActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The withdrawal detail (bb/beiji/order_detail) floats the users' withdrawals, the newest first. */
    @Test
    public void theWithdrawalDetailFloatsTheNewestWithdrawal() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Screen.open("minebex://bb/beiji/order_detail");
        SignIn.await(() -> {
            PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return toast != null && toast.isShowing() && Screen.texts(toast.getContentView()).contains("乐乐爸爸 提现15.00元");
        });
    }

    @Test
    public void signedOutItOffersTheLogin() throws Exception {
        Activity home = Screen.open("minebex://bb/beiji/asset");
        SignIn.await(() -> Screen.texts(home).contains("登录后查看我的资产"));
        // the first tab (精选, every category) lists the products two to a row, each with its price
        SignIn.await(() -> Screen.texts(home).contains("纯棉婴儿连体衣"));
        assertTrue(Screen.texts(home).containsAll(java.util.Arrays.asList("宝宝学步鞋", "¥59", "¥79")));
        // its login button starts the app's login link, which the system resolves to the sign-in page over the assets
        Screen.tap(home, "立即登录");
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(),
                home.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        assertTrue(!home.isFinishing());
        Activity page = Robolectric.buildActivity(LoginNewActivity.class, login).setup().get();
        assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("手机号登录"));
    }
}
