package com.valsaro.minebex.member.realnameauth;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.mine.WalletTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.apiserver.ApiServer;

/** Real-name verification (bb/c2c/real_name_auth): the code sent to the user's phone opens the ID card step. */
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
    public void theCodeSentToThePhoneLeadsToTheIdCardStep() throws Exception {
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
    }
}
