package com.valsaro.minebex.member.realnameauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.mine.WalletTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Real-name verification (bb/c2c/real_name_auth): the code sent to the user's phone opens the ID card step, whose
 * number the server checks (an 18-digit one by its check digit); the settings page then shows the user verified.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    @Test
    public void theCodeSentToThePhoneAndTheIdCardVerifyTheUser() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
        // the mine tab keeps the user's info (the phone the code goes to), as the user passes it on the way here
        WalletTest.mineTab();
        Activity page = Screen.open("minebex://bb/c2c/real_name_auth");
        Screen.tap(page, "Verify");
        SignIn.await(() -> Screen.texts(page).contains("Send code"));
        Screen.tap(page, "Send code");
        String code = SignIn.smsCode("13800000001");
        ((EditText) page.findViewById(R.id.et_id_code)).setText(code);
        Screen.tap(page, "Next");
        SignIn.await(() -> page.findViewById(R.id.et_id_card) != null && page.findViewById(R.id.et_id_card).isShown());
        assertTrue(page.findViewById(R.id.et_id_code) == null || !page.findViewById(R.id.et_id_code).isShown());

        ((EditText) page.findViewById(R.id.et_name)).setText("王小雨");
        assertEquals("身份证号码与姓名不符", submit(page, "330106199001011234"));
        Activity before = Screen.open("minebex://bb/user/setting");
        SignIn.await(() -> Screen.texts(before).contains("未认证"));
        submit(page, "33010619900101123X");
        SignIn.await(() -> page.findViewById(R.id.tv_card_number) != null);
        Activity setting = Screen.open("minebex://bb/user/setting");
        SignIn.await(() -> Screen.texts(setting).contains("已认证"));

        // the bank card step: a number whose check digit fails is refused; a good one shows the holder and the card
        assertEquals("银行卡号有误，请核对后重新输入", bankCard(page, "6222021234567890123"));
        bankCard(page, "6222021234567890128");
        SignIn.await(() -> page.findViewById(R.id.tv_holder_name) != null && page.findViewById(R.id.tv_holder_name).isShown());
        assertEquals("王小雨", ((TextView) page.findViewById(R.id.tv_holder_name)).getText().toString());
        assertEquals("****************128", ((TextView) page.findViewById(R.id.tv_id_card)).getText().toString());

        // the payment step: a code sent to the card's phone confirms the payment, whose result shows the success step
        ((EditText) page.findViewById(R.id.ed_real_bank_phone)).setText("13900000009");
        Screen.tap(page, page.getString(R.string.pay_apply_bind_phone_get_code));
        String payCode = SignIn.smsCode("13900000009");
        // the code is typed once the page has the reply (the payment's token), as a user sees its notice first
        SignIn.await(() -> ((TextView) page.findViewById(R.id.tv_bankpay_label)).getText().length() > 0);
        ((EditText) page.findViewById(R.id.et_id_code)).setText(payCode);
        Screen.tap(page, page.getString(R.string.action_submit));
        SignIn.await(() -> page.findViewById(R.id.tv_auth_success_name) != null
                && page.findViewById(R.id.tv_auth_success_name).isShown());
        assertEquals("王小雨", ((TextView) page.findViewById(R.id.tv_auth_success_name)).getText().toString());
    }

    /** Types the bank card number, taps next and returns the message shown. */
    private static String bankCard(Activity page, String number) throws Exception {
        ((EditText) page.findViewById(R.id.et_id_card)).setText(number);
        int shown = ShadowToast.shownToastCount();
        Screen.tap(page, page.getString(R.string.member_realname_next));
        SignIn.await(() -> ShadowToast.shownToastCount() > shown || page.findViewById(R.id.tv_holder_name) != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the ID card number, taps submit and returns the message shown. */
    private static String submit(Activity page, String number) throws Exception {
        ((EditText) page.findViewById(R.id.et_id_card)).setText(number);
        int shown = ShadowToast.shownToastCount();
        Screen.tap(page, "提交");
        SignIn.await(() -> ShadowToast.shownToastCount() > shown || page.findViewById(R.id.tv_card_number) != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
