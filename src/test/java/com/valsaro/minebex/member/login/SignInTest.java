/*
 * Robolectric tests of the login flows (password, SMS code, forgotten password, sign-out and the
 * risk check), sharing one test API server per class. Each test starts signed out. Most tests
 * confirm a sign-in by sending the user-info request straight through the app's request sender,
 * outside any page. userInfo wraps send in a wait for either callback and rethrows any error, so a
 * missing or refused session fails the test with the request's own error.
 */
package com.valsaro.minebex.member.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valsaro.minebex.activity.VerifyDialog;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.mine.model.MineUserInfo;
import com.valsaro.minebex.member.mine.request.GetMineUserInfoRequest;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
        MineUserInfo info = userInfo();
        // The id and nickname must be those the data set holds for this phone, which the server
        // returns only for that user's session.
        assertEquals(20001, info.mUId);
        assertEquals("小雨妈妈", info.mNick);
    }

    /** The signed-in user's info, as the mine tab asks for it (minebex.user.get). */
    static MineUserInfo userInfo() throws Exception {
        // One-element arrays let the listener, answering on another thread, pass its result or
        // error back to this method's wait.
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        send(new GetMineUserInfoRequest(), result, error);
        SignIn.await(() -> result[0] != null || error[0] != null);
        if (error[0] != null) {
            throw error[0];
        }
        return (MineUserInfo) result[0];
    }

    /**
     * Registers a listener that stores success in result[0] and failure in error[0], then sends
     * the request. onComplete does nothing, and a caller that expects only a failure passes null
     * for result.
     */
    static <T> void send(BaseApiRequest<T> request, Object[] result, Exception[] error) {
        request.setRequestListener(new RequestListener<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
            }

            @Override
            public void onError(Exception e) {
                error[0] = e;
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(request);
    }

    @Test
    public void anSmsCodeSignsInAndANewPhoneIsRegistered() throws Exception {
        Activity page = Screen.open("minebex://bb/user/login");
        // Tapping the "or" text switches the page to its code form, and idling lets that switch
        // finish before its fields are looked up.
        page.findViewById(R.id.tv_or).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13900000123");
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        Screens.tap(page.findViewById(R.id.tv_phone_code)); // where a finger reaches it
        ((EditText) page.findViewById(R.id.et_verify)).setText(SignIn.smsCode("13900000123"));
        page.findViewById(R.id.btn_login).performClick();
        SignIn.await(page::isFinishing);
        MineUserInfo info = userInfo();
        // The new account's nickname is built from the number's last four digits, 0123 here.
        assertEquals("用户0123", info.mNick);
        assertEquals("13900000123", info.mTelephone);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        Activity page = Screen.open("minebex://bb/user/forget_password");
        ((EditText) page.findViewById(R.id.forget_email)).setText("13800000002");
        page.findViewById(R.id.btn_forget).performClick();
        String code = SignIn.smsCode("13800000002");
        // The code field exists only after the send step succeeds, so this wait covers the page
        // moving to its second step.
        SignIn.await(() -> page.findViewById(R.id.et_register_code) != null);
        ((EditText) page.findViewById(R.id.et_register_code)).setText(code);
        ((EditText) page.findViewById(R.id.member_register_edt_pwd)).setText("newpass88");
        page.findViewById(R.id.member_register_btn_register).performClick();
        // The code field disappearing shows the reset step completed and the page left it.
        SignIn.await(() -> page.findViewById(R.id.et_register_code) == null);

        // the old password no longer signs in, the new one does
        Activity login = SignIn.openLoginPage();
        SignIn.type(login, "13800000002", "pass654321");
        // Counting before the click makes the wait end on this attempt's toast.
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login).performClick();
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        SignIn.withPassword("13800000002", "newpass88");
        assertEquals(20002, userInfo().mUId);
    }

    @Test
    public void signingOutEndsTheSession() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        String session = SignIn.session();
        Activity setting = Screen.open("minebex://bb/user/setting");
        Screen.tap(setting, setting.getString(R.string.member_setting_logout));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.await(() -> SignIn.session().isEmpty());
        // the server ended it too: a request still carrying it is refused as signed out
        assertFalse(session.isEmpty());
        // Writing the saved session back into secure preferences makes the app send it again.
        PreferenceUtils.putSecureString(RuntimeEnvironment.getApplication(), "minebex_pref_session", session);
        Exception[] error = new Exception[1];
        send(new GetMineUserInfoRequest(), null, error);
        SignIn.await(() -> error[0] != null);
    }

    @Test
    public void repeatedWrongPasswordsAskForTheRiskCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = SignIn.openLoginPage();
        SignIn.type(page, "13800000002", "wrong-pass");
        Intent check = null;
        // Up to four wrong attempts are made. Each one waits for a new toast or a started
        // activity, and the loop stops at the first started activity, which is the risk check.
        for (int attempt = 0; attempt < 4 && check == null; attempt++) {
            int shown = ShadowToast.shownToastCount();
            page.findViewById(R.id.btn_login).performClick();
            Intent[] started = new Intent[1];
            SignIn.await(() -> ShadowToast.shownToastCount() > shown || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            check = started[0];
        }
        // the risk check, as the system resolves its link: an SMS code to the account's phone clears it, and the
        // held sign-in is sent again (the password still wrong: the page's message)
        assertEquals(VerifyDialog.class.getName(), app.getPackageManager().resolveActivity(check, 0).activityInfo.name);
        Activity dialog = Robolectric.buildActivity(VerifyDialog.class, check).setup().get();
        int sent = ShadowToast.shownToastCount();
        Screen.tap(dialog, "获取验证码");
        String code = SignIn.smsCode("13800000002");
        // The send step shows a toast once the code request is answered, and waiting for it keeps
        // that toast out of the count taken below.
        SignIn.await(() -> ShadowToast.shownToastCount() > sent);
        ((EditText) dialog.findViewById(R.id.et_message)).setText(code);
        int shown = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btn_submit).performClick();
        // the dialog's own toast (验证成功), then the resent sign-in's message
        SignIn.await(() -> dialog.isFinishing() && ShadowToast.shownToastCount() >= shown + 2);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The login page stays open because the resent sign-in still carried the wrong password.
        assertFalse(page.isFinishing());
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
        // An empty session shows the failed sign-ins stored nothing.
        assertEquals("", SignIn.session());
    }
}
