/*
 * Opens three captain pages through their deep links while signed in as an existing account, and
 * waits on each until the server's answer shows up as text. One API server serves the whole class,
 * started before the first test and stopped after the last. The test signs out and then signs in
 * with a password first, so no session carries over from an earlier test.
 */
package com.valsaro.minebex.captain;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.apiserver.ApiServer;

/** The VIP home (bb/vip/home) and the captain's fans (bb/captain/fans) and fans' orders (bb/captain/order_list). */
@RunWith(RobolectricTestRunner.class)
public class CaptainPagesTest {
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

    @Test
    public void theVipHomeFansAndOrdersOfACaptain() throws Exception {
        Activity vip = Screen.open("minebex://bb/vip/home");
        SignIn.await(() -> Screen.texts(vip).contains("小雨妈妈") && Screen.texts(vip).contains("纯棉婴儿连体衣"));

        Activity fans = Screen.open("minebex://bb/captain/fans");
        SignIn.await(() -> Screen.texts(fans).contains("果果妈妈"));

        Activity orders = Screen.open("minebex://bb/captain/order_list");
        SignIn.await(() -> Screen.texts(orders).contains("待发货"));
        // The order rows are checked against the joined list's string form, so a name that sits
        // inside a longer text view still matches.
        assertTrue(Screen.texts(orders).toString().contains("乐乐爸爸"));
    }
}
