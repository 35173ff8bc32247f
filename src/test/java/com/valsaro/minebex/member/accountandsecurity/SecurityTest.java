/*
 * Robolectric tests of the account and security pages (changing the bound phone, changing the
 * password, the device list), sharing one test API server per class. Each test starts signed out
 * and signs in a data-set user through the password login page. The pages are then driven by
 * clicks and typed text, and the outcome is read from toasts, from the masked phone on the
 * security page, or from a fresh sign-in with the new credentials. submit is the shared step for
 * the password page and waits for a new toast instead of a fixed time.
 */
package com.valsaro.minebex.member.accountandsecurity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/** Account and security (bb/user/security): the bound phone, changed by codes sent to the old and the new one. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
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
    public void signedOut() {
        SignIn.signedOut();
    }

    @Test
    public void thePhoneIsChangedByCodesToTheOldAndTheNewPhone() throws Exception {
        SignIn.withPassword("13800000002", "pass654321");
        Activity security = Screen.open("minebex://bb/user/security");
        SignIn.await(() -> Screen.texts(security).contains("138****0002"));
        // The change page is started from the tap on the masked phone, and the test takes its
        // intent from the application's recorded starts.
        Screen.tap(security, "138****0002");
        Activity change = Screen.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Step one needs a code sent to the phone that is currently bound, and the new-phone field
        // appears only after it is accepted.
        change.findViewById(R.id.btn_send_auth_code).performClick();
        ((EditText) change.findViewById(R.id.et_register_code)).setText(SignIn.smsCode("13800000002"));
        change.findViewById(R.id.btn_next).performClick();
        SignIn.await(() -> change.findViewById(R.id.edt_new_phone) != null);
        ((EditText) change.findViewById(R.id.edt_new_phone)).setText("13900000077");
        // The same send-button id is clicked on the second step, so the code now goes to the new
        // number.
        change.findViewById(R.id.btn_send_auth_code).performClick();
        ((EditText) change.findViewById(R.id.et_verify_code)).setText(SignIn.smsCode("13900000077"));
        change.findViewById(R.id.btn_commit).performClick();
        SignIn.await(change::isFinishing);

        Activity next = Screen.open("minebex://bb/user/security");
        SignIn.await(() -> Screen.texts(next).contains("139****0077"));
        // the new phone signs in
        SignIn.signedOut();
        // Signing in with the new phone and the unchanged password shows the server rebound the
        // account, beyond what the page displays.
        SignIn.withPassword("13900000077", "pass654321");
    }

    @Test
    public void thePasswordRulesOfThePageAndTheServer() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity page = Screen.open("minebex://bb/user/modify_password");
        page.findViewById(R.id.rl_account_change_password_by_older).performClick();
        // Idling lets the switch to the old-password form finish before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // the page's rules: 6-16 characters, not the old one
        assertEquals(page.getString(R.string.member_error_pwd_length), submit(page, "abc123456", "12345"));
        assertEquals("新密码不能与旧密码相同", submit(page, "abc123456", "abc123456"));
        // the server's: the old password must be right
        assertEquals("原密码错误", submit(page, "abc000000", "newpass99"));
        // The successful change comes last, because it replaces the password the earlier attempts
        // relied on.
        assertEquals("恭喜您密码修改成功", submit(page, "abc123456", "newpass99"));

        SignIn.signedOut();
        SignIn.withPassword("13800000001", "newpass99");
    }

    @Test
    public void theDeviceListShowsThisPhoneAsTheCurrentOne() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity page = Screen.open("minebex://bb/user/device_manager");
        // Quiet server plus an idle looper means the device list answer is applied before
        // visibility is read; with only this phone listed, the other-devices list is hidden.
        SignIn.awaitServerQuiet();
        shadowOf(Looper.getMainLooper()).idle();
        // the server lists this phone's sign-in by the device id the app sent: the page takes it as itself
        assertEquals(View.GONE, page.findViewById(R.id.lv_other_devices).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_other_device).getVisibility());
    }

    /** Types the old and new password, taps save and returns the message shown. */
    static String submit(Activity page, String oldPassword, String newPassword) throws Exception {
        ((EditText) page.findViewById(R.id.et_verify_older_pwd)).setText(oldPassword);
        ((EditText) page.findViewById(R.id.et_set_new_pwd)).setText(newPassword);
        // The count is taken before the click so the wait ends on this submission's toast and not
        // on one left from earlier.
        int shown = ShadowToast.shownToastCount();
        page.findViewById(R.id.btn_save).performClick();
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }
}
