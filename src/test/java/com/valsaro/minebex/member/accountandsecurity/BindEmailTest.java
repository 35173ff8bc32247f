/*
 * Binds an email to a signed-in account through the bind email page under Robolectric, with SignIn
 * starting the server and handling sign-in and sign-out. A wrong password must leave the page open
 * with the 密码错误 toast, and the right one must finish it with RESULT_OK. Signing in with the new
 * email and the same password then confirms the binding.
 */
package com.valsaro.minebex.member.accountandsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The bind email page (bb/user/bind_email): an email is bound with the account's own password, and then signs in. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {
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
    public void anEmailIsBoundOnlyWithTheAccountsPassword() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
        Activity page = Screen.open("minebex://bb/user/bind_email");
        ((EditText) page.findViewById(R.id.pay_apply_edt_email)).setText("buyer@example.com");
        ((EditText) page.findViewById(R.id.pay_apply_edt_mizhe_pwd)).setText("wrong999");
        page.findViewById(R.id.pay_apply_btn_ok).performClick();
        SignIn.await(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The page stays open after the rejection, so the same fields are reused for the second
        // submit, with only the password changed.
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.pay_apply_edt_mizhe_pwd)).setText("abc123456");
        page.findViewById(R.id.pay_apply_btn_ok).performClick();
        SignIn.await(page::isFinishing);
        // RESULT_OK is the result the page sets when it finishes after a successful bind.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page).getResultCode());

        // bound: the email now signs in to the account
        SignIn.signedOut();
        // The sign-in with the newly bound email and the account's existing password is the final
        // check that the binding took.
        SignIn.withPassword("buyer@example.com", "abc123456");
    }
}
