/*
 * Robolectric test that binds a new phone to a signed-in account through the app's bind page,
 * against one test API server started for the class, with the app's HTTP traffic routed to it. The
 * test signs in, asks for a code to the new phone, first submits a code certain to be wrong and
 * waits for the refusal toast, then submits the real one. It finishes by reading the masked number
 * on the account page.
 */
package com.valsaro.minebex.member.accountandsecurity;

import android.app.Activity;
import android.widget.EditText;

import com.valsaro.minebex.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/** The bind phone page (bb/user/modify_phone): a phone is bound by the code sent to it, and the account page shows it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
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
    public void aPhoneIsBoundByTheCodeSentToIt() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000002", "pass654321");
        Activity bind = Screen.open("minebex://bb/user/modify_phone");
        ((EditText) bind.findViewById(R.id.pay_apply_edt_num)).setText("13900000055");
        bind.findViewById(R.id.pay_apply_btn_get_code).performClick();
        String code = SignIn.smsCode("13900000055");
        ((EditText) bind.findViewById(R.id.pay_apply_edt_code)).setText(code.equals("0000") ? "1111" : "0000");
        bind.findViewById(R.id.pay_apply_btn_ok).performClick();
        SignIn.await(() -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) bind.findViewById(R.id.pay_apply_edt_code)).setText(code);
        bind.findViewById(R.id.pay_apply_btn_ok).performClick();
        // The bind page finishing is the only sign the test takes that the correct code was
        // accepted.
        SignIn.await(bind::isFinishing);

        Activity security = Screen.open("minebex://bb/user/security");
        SignIn.await(() -> Screen.texts(security).contains("139****0055"));
    }
}
