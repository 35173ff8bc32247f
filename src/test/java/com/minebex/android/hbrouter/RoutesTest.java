package com.minebex.android.hbrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.member.login.activity.LoginNewActivity;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import standin.apiserver.ApiServer;
import standin.apiserver.SignedIn;

/**
 * The pages that the route tables register at start: each opens from its link and starts (routes.tsv: link, with
 * the query a page needs, and page), the stand-in server knows every method and path its opening asks for, and
 * the page neither closes at once nor is refused by the server, unless routes.tsv gives the reason in a third column.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private static final String SESSION = "minebex_pref_session";
    private static ApiServer server;
    private String session;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    /**
     * Signed in as the data set's first user, whose info the app holds (as once its mine tab has loaded), before the
     * services bind: the IM service signs in to chat as the user it finds then.
     */
    @Before
    public void signedInWithTheServicesBound() throws Exception {
        session = SignedIn.session(server, 20001);
        PreferenceUtils.putSecureString(RuntimeEnvironment.getApplication(), SESSION, session);
        MinebexUserInfo info = new MinebexUserInfo();
        info.mUId = 20001;
        info.mNick = SignedIn.nick(20001);
        UserSessionManager.saveUserInfo(info);
        servicesBindAsOnADevice();
    }

    /** The services the last servicesBindAsOnADevice made. */
    private static final List<ServiceController<? extends Service>> made = new ArrayList<>();

    /**
     * The host's part: a device creates a bound service and hands its binder to the page; Robolectric hands a null
     * binder unless told which one. Each service the manifest declares is created and its binder registered, for its
     * class and for each action it declares.
     */
    public void servicesBindAsOnADevice() throws Exception {
        // a device holds one instance of each service: those made for an earlier page end first (two chat clients of
        // one user would each take a new token, so end the other's, and sign in again without end)
        for (ServiceController<? extends Service> service : made) {
            try {
                service.destroy();
            } catch (IllegalArgumentException receiverGone) {
                // made in an earlier test: Robolectric has already dropped what it registered with that test's app
            }
        }
        made.clear();
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type;
            try {
                type = Class.forName(info.name).asSubclass(Service.class);
            } catch (ClassNotFoundException notInTheBuildYet) {
                continue;
            }
            ComponentName name = new ComponentName(app, type);
            Intent intent = new Intent().setComponent(name);
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            made.add(service);
            IBinder binder = service.get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(name)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Intent byAction = new Intent(filter.getAction(i)).setPackage(app.getPackageName());
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(byAction, name, binder);
                }
            }
        }
    }

    @Test
    public void eachRoutedPageOpensFromItsLinkAndStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        BufferedReader routes = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("routes.tsv"), StandardCharsets.UTF_8));
        for (String line; (line = routes.readLine()) != null; ) {
            String[] route = line.split("\t");
            // a third column gives the reason this link's page closes ("closes ...") or is refused ("refused ..."),
            // which is then tolerated
            String reason = route.length > 2 ? route[2] : "";
            // signed in (a request the stand-in server refuses ends the session, so it is put back)
            PreferenceUtils.putSecureString(app, SESSION, session);
            server.refused();
            if (!HBRouter.open(app, "minebex://" + route[0])) {
                failed.add(route[0] + ": no page opened");
                continue;
            }
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (!route[1].equals(intent.getComponent().getClassName())) {
                failed.add(route[0] + ": opened " + intent.getComponent().getClassName());
                continue;
            }
            ActivityController<? extends Activity> page =
                    Robolectric.buildActivity(Class.forName(route[1]).asSubclass(Activity.class), intent);
            try {
                page.setup();
                if (page.get().isFinishing() && !reason.startsWith("closes")) {
                    failed.add(route[0] + ": closed at once");
                }
                // the page stays up for a moment, as a page a user opens does, so that what it posts runs while it shows
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                SignIn.awaitServerQuiet();
                List<String> unanswered = server.unanswered();
                if (!unanswered.isEmpty()) {
                    failed.add(route[0] + ": unanswered " + unanswered);
                }
                List<String> refused = server.refused();
                if (!refused.isEmpty() && !reason.startsWith("refused")) {
                    failed.add(route[0] + ": refused " + refused);
                }
            } catch (Throwable t) {
                failed.add(route[0] + ": " + t);
            } finally {
                try {
                    page.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // a page that failed to start may not stop cleanly either; its failure is already listed
                }
            }
        }
        assertEquals(Collections.emptyList(), failed);
    }

    @Test
    public void aPageThatNeedsALoginOpensTheLoginPageFirst() {
        Application app = RuntimeEnvironment.getApplication();
        UserSessionManager.clearSession();
        assertTrue(HBRouter.open(app, "minebex://bb/user/my_favor"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra("invoker"));
    }
}
