package com.valsaro.minebex.member.accountandsecurity;

import android.app.Activity;

import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.apiserver.ApiServer;

/** The customs ID cards a user keeps (bb/user/credential_list): the number comes DES-encrypted and shows decrypted. */
@RunWith(RobolectricTestRunner.class)
public class CredentialTest {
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
    public void theUsersIdCardsAreListed() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
        Activity list = Screen.open("minebex://bb/user/credential_list");
        SignIn.await(() -> Screen.texts(list).contains("王小雨"));
        SignIn.await(() -> Screen.texts(list).contains("330106199001011234"));
    }
}
