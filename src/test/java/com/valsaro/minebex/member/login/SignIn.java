package com.valsaro.minebex.member.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import standin.apiserver.ApiServer;
import standin.apiserver.SmsInbox;

/**
 * For tests: the stand-in API server as the app reaches it (its HTTP proxy), and a sign-in through the app's own
 * password login page (bb/user/login_password), as a user signs in. After {@link #withPassword} the app holds the
 * session the server made, and its next requests carry it.
 */
public final class SignIn {

    /** Starts the stand-in server on a free port and points the app at it (as StartTest does). */
    public static ApiServer startServer() throws IOException {
        ApiServer server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
        return server;
    }

    public static void stopServer(ApiServer server) {
        server.stop();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the clock moves on as the waiting goes on, so the frames a changed screen asks for are drawn
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20L);
        }
    }

    /** Waits until the stand-in server has answered all it was asked and nothing new came for a while. */
    public static void awaitServerQuiet() throws InterruptedException {
        java.util.concurrent.atomic.AtomicLong activity =
                (java.util.concurrent.atomic.AtomicLong) System.getProperties().get("standin.apiserver.activity");
        long[] last = {-1L};
        int[] quiet = {0};
        await(() -> {
            long now = activity.get();
            quiet[0] = now == last[0] && now >>> 32 == 0 ? quiet[0] + 1 : 0;
            last[0] = now;
            return quiet[0] >= 5;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts signed out, as a fresh install: the app keeps its preferences and the signed-in user in static
     * caches that outlive one test, so both are cleared (the app's own UserSessionManager.clearSession), and no
     * page of an earlier test is open (see {@link #closePagesLeftOpen}).
     */
    public static void signedOut() {
        closePagesLeftOpen();
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        UserSessionManager.clearSession();
        UserManager.clearUserData();
    }

    /**
     * The pages earlier tests opened are never destroyed, so they stay subscribed to the app's event bus (one per
     * process) and answer this test's events: a product page left open reloads its item on the sign-in's events
     * and its failure toasts "Error json" over this test's messages. They are unsubscribed, as their onDestroy does.
     */
    static void closePagesLeftOpen() {
        EventBus bus = EventBus.getDefault();
        Map<?, ?> subscribers;
        try {
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            subscribers = (Map<?, ?>) field.get(bus);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        synchronized (bus) {
            for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
                if (subscriber instanceof Activity || subscriber instanceof Fragment
                        || subscriber instanceof android.app.Fragment || subscriber instanceof View) {
                    bus.unregister(subscriber);
                }
            }
        }
    }

    /** Waits for the next text message to the phone (the stand-in server's SmsInbox) and returns its code. */
    public static String smsCode(String phone) throws InterruptedException {
        String[] code = new String[1];
        await(() -> (code[0] = SmsInbox.takeCodeTo(phone)) != null);
        return code[0];
    }

    /** The session the app keeps ("" when signed out). */
    public static String session() {
        return PreferenceUtils.getSecureString(RuntimeEnvironment.getApplication(), "minebex_pref_session");
    }

    /**
     * Signs in a user of the data set (e.g. "13800000001", "abc123456"): opens the password login page, types the
     * phone and password, ticks the agreement, taps the login button and waits until the page has kept the
     * session the server made and closed.
     */
    public static void withPassword(String phone, String password) throws InterruptedException {
        Activity page = openLoginPage();
        type(page, phone, password);
        page.findViewById(R.id.btn_login).performClick();
        await(page::isFinishing);
        assertTrue("no session kept", !session().isEmpty());
    }

    /** The password login page, opened by its link. */
    public static Activity openLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/user/login_password"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types into the password login page and ticks its agreement box. */
    public static void type(Activity page, String phone, String password) {
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
    }

    private SignIn() {
    }
}
