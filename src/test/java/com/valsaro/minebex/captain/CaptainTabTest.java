/*
 * Exercises the captain tab of HomeActivity, and the invite-code binding that makes a new user a
 * captain's fan, against one API server shared by the class. captainTab builds the home activity,
 * clicks the captain tab and drains the main looper before any view is read. newUserSignsIn
 * registers a fresh phone through SMS-code login. The binding tests then enter a code and check
 * the captain's side by signing in as the captain. Every test starts signed out.
 */
package com.valsaro.minebex.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.member.login.activity.LoginNewActivity;
import com.valsaro.minebex.member.Screen;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.apiserver.ApiServer;

/** Tab 2 of the home screen (action goto_captain → CaptainHomeFragment), tapped from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CaptainTabTest {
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

    /**
     * Returns the decor view so Screen.texts can search the whole window, including the fragment
     * the tab swapped in; the content still loads asynchronously, so callers await on it.
     */
    static View captainTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 4);
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        home.findViewById(R.id.tab_captain).performClick();
        // Idling the main looper runs the posted tab switch; without it the captain fragment's
        // views might not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getWindow().getDecorView();
    }


    @Test
    public void aCaptainSeesTheirTeam() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        View root = captainTab();
        SignIn.await(() -> Screen.texts(root).contains("我的粉丝"));
        List<String> texts = Screen.texts(root);
        // the captain's name, invite code, fans and their orders (3 fans; orders 1 each of 待付款/待发货/已完成)
        assertTrue(texts.contains("小雨妈妈"));
        // The fan count has to be one of the collected texts exactly, so it must sit in a text
        // view of its own.
        assertTrue(texts.contains("3"));
        assertTrue(texts.containsAll(Arrays.asList("待付款", "待发货", "已完成")));
    }

    @Test
    public void signedOutItOffersTheLoginFirst() throws Exception {
        View root = captainTab();
        SignIn.await(() -> Screen.texts(root).contains("Member login"));
        Screen.tap(root, "Member login");
        // The login page is not actually shown here, so the test reads the intent that the tap
        // queued on the application.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewUserIsOfferedTheInviteCodeAndBecomesTheCaptainsFan() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 4);
        // The built activity is not kept: it only has to be alive to react to the sign-in and
        // start the invite page.
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // a phone no account has signs in with an SMS code (the server registers it): no captain, no fan yet
        newUserSignsIn("13900000456");

        // the home, told the user's VIP info, opens the invite page once
        Intent[] next = {null};
        // Each poll consumes one queued intent, so activities started earlier are skipped until
        // one whose class ends with InviteCodeActivity turns up; the one-element array lets the
        // lambda hand that intent out.
        SignIn.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("InviteCodeActivity"));
        FragmentActivity invite = (FragmentActivity) Screen.start(next[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The code field sits in the dialog fragment tagged get_invite_code_dialog, which the
        // looper idle above lets the page add.
        View dialog = invite.getSupportFragmentManager().findFragmentByTag("get_invite_code_dialog").getView();
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText("FFL");
        dialog.findViewById(R.id.btn_get_coupon).performClick();
        SignIn.await(() -> "绑定成功，优惠券已发放".equals(ShadowToast.getTextOfLatestToast()));

        // the captain (invite code FFL: uid 20001 in base 36) now lists the new user among their fans
        SignIn.signedOut();
        // The new user's session is dropped first, so the fans page loads as the captain.
        SignIn.withPassword("13800000001", "abc123456");
        Activity fans = Screen.open("minebex://bb/captain/fans");
        SignIn.await(() -> Screen.texts(fans).contains("用户0456"));
    }

    @Test
    public void theInvitationCodePageBindsTheCaptainAndTheCouponIsListed() throws Exception {
        newUserSignsIn("13900000457");
        Activity page = Screen.open("minebex://bb/user/invitation_code");
        ((EditText) page.findViewById(R.id.et_invitation_code)).setText("ABC");
        Screen.tap(page, "立即领取");
        // An unknown code only brings an error toast and leaves the page open, so the same page
        // can retry with a valid code.
        SignIn.await(() -> "邀请码不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.et_invitation_code)).setText("FFL");
        Screen.tap(page, "立即领取");
        // Success shows as the page finishing itself rather than as a toast.
        SignIn.await(page::isFinishing);
        // the binding issued the new fan a cash coupon
        Activity coupons = Screen.open("minebex://bb/user/coupon");
        SignIn.await(() -> Screen.texts(coupons).contains("现金券10元"));
    }

    /** A phone no account has signs in with an SMS code on the login page (the server registers it). */
    private static void newUserSignsIn(String phone) throws InterruptedException {
        Activity login = Screen.open("minebex://bb/user/login");
        login.findViewById(R.id.tv_or).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // tv_phone_code requests a code for the phone; SignIn.smsCode then reads that code back so
        // the test can type it.
        login.findViewById(R.id.tv_phone_code).performClick();
        ((EditText) login.findViewById(R.id.et_verify)).setText(SignIn.smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in counts as done once SignIn.session() is non-empty, and callers rely on that
        // before opening pages that need a user.
        SignIn.await(() -> !SignIn.session().isEmpty());
    }
}
