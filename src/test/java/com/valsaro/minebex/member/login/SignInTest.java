package com.valsaro.minebex.member.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineUserInfo;
import com.valsaro.minebex.member.mine.request.GetMineUserInfoRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/** Sign-in through the app's login pages against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    /** Each test starts signed out (the app keeps its preferences in a static cache). */
    @Before
    public void signedOut() {
        SignIn.signedOut();
    }

    @Test
    public void aPasswordSignInGivesTheNextRequestTheUsersSession() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        MineUserInfo[] info = new MineUserInfo[1];
        GetMineUserInfoRequest request = new GetMineUserInfoRequest();
        request.setRequestListener(new RequestListener<MineUserInfo>() {
            @Override
            public void onSuccess(MineUserInfo result) {
                info[0] = result;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(request);
        SignIn.await(() -> info[0] != null);
        assertEquals(20001, info[0].mUId);
        assertEquals("小雨妈妈", info[0].mNick);
    }

    @Test
    public void signInErrorsShowTheMessageAndKeepThePageOpen() throws Exception {
        // an empty phone field is answered by the page itself, nothing is sent
        Activity page = SignIn.openLoginPage();
        SignIn.type(page, "", "abc123456");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(page.getString(R.string.member_login_error_empty_username), ShadowToast.getTextOfLatestToast());

        // a wrong password: the server's message
        SignIn.type(page, "13800000002", "wrong-pass");
        int shown = ShadowToast.shownToastCount();
        page.findViewById(R.id.btn_login).performClick();
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals("", SignIn.session());
    }
}
