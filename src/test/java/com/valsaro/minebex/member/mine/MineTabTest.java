/*
 * Checks what the home screen's tab 4 shows to a signed-out user and to a signed-in one. The
 * server is started once for the class and stopped after it, and every test starts signed out.
 * Each test builds the home activity through mineTab and then checks the texts its window shows.
 */
package com.valsaro.minebex.member.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.apiserver.ApiServer;

/** Tab 4 of the home screen (action goto_mine_home): what a signed-out and a signed-in user see. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    /**
     * Each test starts signed out; the signed-in test signs in after this runs and before it
     * builds the activity.
     */
    @Before
    public void signedOut() {
        SignIn.signedOut();
    }

    static Activity mineTab() {
        // The "tab" extra with the value 4 is what makes the home activity open on this tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 4);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when the test reads them.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    public void signedOutTheMineTabOffersTheLogin() throws Exception {
        Activity home = mineTab();
        View root = home.getWindow().getDecorView();
        // The asserts run only once this text shows, so they read the filled-in tab rather than an
        // empty window.
        SignIn.await(() -> Screen.texts(root).contains("收货地址"));
        assertTrue(Screen.texts(root).contains("Member login"));
        assertFalse(Screen.texts(root).contains("余额"));
    }

    @Test
    public void signedInTheMineTabShowsTheUsersData() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity home = mineTab();
        View root = home.getWindow().getDecorView();
        // Both the nick and the amount must show before the login check runs.
        SignIn.await(() -> Screen.texts(root).contains("小雨妈妈") && Screen.texts(root).contains("128.00"));
        assertFalse(Screen.texts(root).contains("Member login"));
    }
}
