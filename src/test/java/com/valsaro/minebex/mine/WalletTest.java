package com.valsaro.minebex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.accountandsecurity.activity.BankCardListActivity;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.paypwd.model.VerifyModel;
import com.valsaro.minebex.paypwd.present.SendCodePresent;
import com.valsaro.minebex.paypwd.present.VerifyCodePresent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.apiserver.ApiServer;
import standin.apiserver.SmsInbox;

/**
 * Wallet and withdrawals: the balance the mine tab and wallet show, a withdrawal applied for and listed, the VIP
 * balance page's withdrawable row opening it; the cash coupons the wallet counts; the bank cards, one unbound; the
 * shake page's shells.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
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
    public void signedIn() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
    }

    /** The mine tab, loaded (it keeps the user's info, which the wallet pages read). */
    public static Activity mineTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 4);
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        SignIn.await(() -> Screen.texts(home).contains("余额"));
        // the tab shows what it kept from the last time first: its own request's answer comes after
        SignIn.awaitServerQuiet();
        return home;
    }

    /** The balance the mine tab's wallet shows, in cents (the amount before its unit 元). */
    static int balance(Activity home) {
        List<String> texts = Screen.texts(home);
        return Math.round(Float.parseFloat(texts.get(texts.indexOf("元") - 1)) * 100);
    }

    @Test
    public void aWithdrawalLeavesTheBalanceAndIsListed() throws Exception {
        Activity home = mineTab();
        int before = balance(home);
        String yuan = String.format("%.2f", before / 100f);
        Screen.tap(home, "我的钱包");
        Activity wallet = Screen.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screen.texts(wallet).contains("￥" + yuan));

        Activity form = Screen.open("minebex://bb/user/apply_withdraw?type=1");
        assertTrue(Screen.texts(form).contains(yuan + "元"));
        assertEquals("申请提现成功，预计2个工作日内到达支付宝", apply(form, "50", code(form), "abc123456"));

        Activity list = Screen.open("minebex://bb/user/withdraw");
        SignIn.await(() -> Screen.texts(list).contains("审核中"));
        assertEquals(before - 5000, balance(mineTab()));
    }

    @Test
    public void theBalancePagesWithdrawableRowOpensTheWithdrawal() throws Exception {
        Activity balance = Screen.open("minebex://bb/mine/vip_balance");
        // the row's target comes with the balance's answer, which also fills the withdrawable amount above the word
        SignIn.await(() -> ((TextView) balance.findViewById(R.id.tv_withdraw_money)).getText().length() > 0);
        Screen.tap(balance, "可提现余额");
        assertEquals("com.valsaro.minebex.mine.withdraw.WithdrawActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWithdrawalLimitsOfThePageAndTheServer() throws Exception {
        int before = balance(mineTab());
        Activity form = Screen.open("minebex://bb/user/apply_withdraw?type=1");
        // the page's: more than 1 yuan, above 10 yuan no more than the balance; nothing is sent
        assertEquals("请输入大于1元的金额", apply(form, "1", "000000", "abc123456"));
        assertEquals("提现金额不能大于您的余额", apply(form, "200", "000000", "abc123456"));
        // the server's: the login password (the code stays good for the next try)
        String code = code(form);
        assertEquals("登录密码错误", apply(form, "20", code, "abc000000"));
        // 10 yuan or less: the fee is confirmed first, and the record says it was taken
        assertEquals(null, apply(form, "5", code, "abc123456"));
        int shown = ShadowToast.shownToastCount();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("申请提现成功，预计2个工作日内到达支付宝", ShadowToast.getTextOfLatestToast());
        Activity list = Screen.open("minebex://bb/user/withdraw");
        SignIn.await(() -> Screen.texts(list).contains("审核中"));
        assertTrue(Screen.texts(list).toString().contains("手续费1元"));
        assertEquals(before - 500, balance(mineTab()));
    }

    @Test
    public void aUserWithNoWithdrawalsIsToldSo() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000002", "pass654321");
        Activity list = Screen.open("minebex://bb/user/withdraw");
        SignIn.await(() -> Screen.texts(list).contains(list.getString(R.string.withdraw_no_data)));
    }

    @Test
    public void theShakePageListsTheMoreEvents() throws Exception {
        // its request carries the device's JSON in the query, braces as the device's client sends them
        Activity page = Screen.open("minebex://bb/user/native_shake");
        androidx.recyclerview.widget.RecyclerView events = page.findViewById(R.id.rv_more_event);
        SignIn.await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theUnusedCashCouponsTheWalletCountsAreListed() throws Exception {
        mineTab();
        Activity wallet = Screen.open("minebex://bb/user/wallet");
        assertTrue(Screen.texts(wallet).contains("2张可用"));
        Activity coupons = Screen.open("minebex://bb/user/coupon");
        SignIn.await(() -> Screen.texts(coupons).contains("现金券20元"));
        assertTrue(Screen.texts(coupons).contains("满199元可用"));
        // scrolled to its end the list shows its last row, the footer (the coupon adapter binds only its own rows)
        RecyclerView list = list(coupons.getWindow().getDecorView());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        SignIn.await(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the form's send-code button and returns the code the phone receives. */
    static String code(Activity form) throws Exception {
        int shown = ShadowToast.shownToastCount();
        Screen.tap(form, form.getString(R.string.member_withdraw_send_code));
        String code = SignIn.smsCode("13800000001");
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        return code;
    }

    /** Fills the form, taps apply, and returns the message then shown (null: a confirmation shows). */
    static String apply(Activity form, String yuan, String code, String password) throws Exception {
        ((EditText) form.findViewById(R.id.et_auth_code)).setText(code);
        ((EditText) form.findViewById(R.id.et_amt)).setText(yuan);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        int shown = ShadowToast.shownToastCount();
        form.findViewById(R.id.btn_apply).performClick();
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            return null;
        }
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theShellPageShowsTheBalanceAndTheClubTasks() throws Exception {
        int balance = balance(mineTab());
        Activity shell = Screen.open("minebex://bb/user/balance");
        SignIn.await(() -> Screen.texts(shell).contains("已完成1个任务，完成任务得贝壳"));
        assertTrue(Screen.texts(shell).contains(String.format("%.2f", balance / 100f)));
        // its header's entry opens the points history
        Screen.tap(shell, "贝壳明细");
        Activity history = Screen.start(shadowOf(shell).getNextStartedActivity());
        SignIn.await(() -> Screen.texts(history).contains("绑定支付宝"));
    }

    @Test
    public void theBankCardListShowsTheUsersCardsAndOneUnbinds() throws Exception {
        Activity cards = Screen.open("minebex://bb/user/member_bank_card_list");
        SignIn.await(() -> Screen.texts(cards).contains("中国工商银行"));
        assertTrue(Screen.texts(cards).contains("6222 **** **** 3445"));

        Screen.tap(cards, "解绑");
        // the verification page it opens (bb/trade/authentication) stays out of the build (blank @BindView): its
        // presenters check a code sent to the phone, and the token goes back to the list as the page returns it
        String[] token = {null};
        SmsInbox.takeCodeTo("13800000001");
        new SendCodePresent(null).requestCode();
        SignIn.await(() -> SmsInbox.lastCodeTo("13800000001") != null);
        new VerifyCodePresent(new VerifyCodePresent.VerifyCodeCallback() {
            public void onVerifyStart() {
            }

            public void onVerifySucceeded(VerifyModel model) {
                token[0] = model.mToken;
            }

            public void onVerifyFailed(String message) {
            }

            public void onVerifyComplete() {
            }
        }).verify(SmsInbox.takeCodeTo("13800000001"), "pwd_modify");
        SignIn.await(() -> token[0] != null);
        ((BankCardListActivity) cards).onActivityResult(12345, Activity.RESULT_OK, new Intent().putExtra("verify_success", true).putExtra("token", token[0]));
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定解绑");
        Intent[] next = {null};
        SignIn.await(() -> (next[0] = shadowOf(cards).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("UnbindResultActivity"));
        assertTrue(Screen.texts(Screen.start(next[0])).contains("尾号3445的中国工商银行卡已解绑"));

        Activity again = Screen.open("minebex://bb/user/member_bank_card_list");
        SignIn.await(() -> Screen.texts(again).contains("中国建设银行"));
        assertFalse(Screen.texts(again).contains("中国工商银行"));
    }

    @Test
    public void bindingAlipayChecksThePhonesCodeFirst() throws Exception {
        // the user info kept at sign-in names no Alipay account yet: the page asks for the phone's code first
        Activity page = Screen.open("minebex://bb/user/bind_alipay");
        Screen.tap(page, "获取验证码");
        String code = SignIn.smsCode("13800000001");
        SignIn.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.code)).setText(code.equals("000000") ? "000001" : "000000");
        int shown = ShadowToast.shownToastCount();
        Screen.tap(page, "确定");
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        // the server's answer (a right code goes on to Alipay's own authorization, its SDK)
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShakeWinsShellsWhileTheDaysShakesLast() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // the shake's result names the current page of the analytics: the shake page, tracked under its route
        Activity page = Screen.open("minebex://bb/user/native_shake");
        TextView chances = page.findViewById(R.id.tv_shake_chance);
        SignIn.await(() -> "3".contentEquals(chances.getText()));

        shake(shadowOf(sensors), accelerometer, 0f, 400f);
        // the result's dialog shows, then the chances left count down
        SignIn.await(() -> "2".contentEquals(chances.getText()));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(result.getWindow().getDecorView()).contains("恭喜摇到5贝壳"));
        // the day's other shakes win too; one past them gets the server's refusal
        float x = 400f;
        for (String shown : List.of("恭喜摇到10贝壳", "恭喜摇到20贝壳", "今天的3次机会用完了")) {
            // the page listens again a second after each answer
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            Dialog before = ShadowDialog.getLatestDialog();
            shake(shadowOf(sensors), accelerometer, x, 400f - x);
            x = 400f - x;
            SignIn.await(() -> ShadowDialog.getLatestDialog() != before);
            assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(shown));
        }

        Activity again = Screen.open("minebex://bb/user/native_shake");
        SignIn.await(() -> "0".contentEquals(((TextView) again.findViewById(R.id.tv_shake_chance)).getText()));

        // the points history lists the shells won, newest first, above the Alipay task's
        Activity history = Screen.open("minebex://bb/user/shell_detail");
        // both rows, once the page has laid them out
        SignIn.await(() -> Screen.texts(history).containsAll(List.of("摇一摇", "绑定支付宝")));
        List<String> rows = Screen.texts(history);
        assertEquals("+20", rows.get(rows.indexOf("摇一摇") + 1));
        assertTrue(rows.indexOf("摇一摇") < rows.indexOf("绑定支付宝"));
    }

    /** Two accelerometer readings 150 ms apart, far enough apart for a shake (one: the first is where the last ended). */
    private static void shake(ShadowSensorManager sensors, Sensor accelerometer, float from, float to) throws InterruptedException {
        for (float x : new float[] {from, to}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0f, 0f}).build());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
            Thread.sleep(150L);
        }
    }
}
