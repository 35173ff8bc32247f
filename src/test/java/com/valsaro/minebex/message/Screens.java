package com.valsaro.minebex.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import standin.apiserver.ApiServer;
import standin.apiserver.SignedIn;

/**
 * For the tests of the C2C, IM, live and second-hand jobs: the stand-in server as the app reaches it, a signed-in
 * user, pages opened by their links with the services they bind, and the texts a page shows.
 */
public final class Screens {

    public static ApiServer startServer() throws IOException {
        ApiServer server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
        // requests with a fixed https host reach it through the developer setting that trusts a debugging proxy
        RequestSender.setHttpsDebugEnabled(true);
        RequestSender.rebuild();
        return server;
    }

    public static void stopServer(ApiServer server) {
        server.stop();
        RequestSender.setHttpsDebugEnabled(false);
        RequestSender.rebuild();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /**
     * Keeps a session the server made for the user, and the user, where the app's login code keeps them (the
     * secure preference) and where the request config reads the session (the plain preference).
     */
    public static void signIn(ApiServer server, int uid) {
        Application app = RuntimeEnvironment.getApplication();
        String session = SignedIn.session(server, uid);
        PreferenceUtils.putSecureString(app, "minebex_pref_session", session);
        PrefUtils.putString(app, "minebex_pref_session", session);
        MinebexUserInfo info = new MinebexUserInfo();
        info.mUId = uid;
        info.mNick = SignedIn.nick(uid);
        UserSessionManager.saveUserInfo(info);
    }

    /** As a device does: each service named is created and its binder handed to the pages that bind it; the services made. */
    public static List<Service> bindServices(Class<?>... services) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Service> made = new ArrayList<>();
        for (ServiceInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type;
            try {
                type = Class.forName(info.name).asSubclass(Service.class);
            } catch (ClassNotFoundException notInTheBuild) {
                continue;
            }
            if (!java.util.Arrays.asList(services).contains(type)) {
                continue;
            }
            ComponentName name = new ComponentName(app, type);
            Intent intent = new Intent().setComponent(name);
            Service service = Robolectric.buildService(type, intent).create().get();
            made.add(service);
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(name)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Intent byAction = new Intent(filter.getAction(i)).setPackage(app.getPackageName());
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(byAction, name, binder);
                }
            }
        }
        return made;
    }

    /** Opens the link as the app does and starts the page it opens. */
    public static Activity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no page for " + link, HBRouter.open(app, link));
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the page an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the page the manifest's filters resolve an implicit intent to (a view intent), as the system does. */
    public static Activity startResolved(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        return start(new Intent(intent).setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name));
    }

    /** Runs the main looper until the condition holds (requests and the chat answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the clock moves on as the waiting goes on, so the frames a changed screen asks for are drawn
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20L);
        }
    }

    /**
     * Ends a test that used the chat connection: waits for the service's connection to close and its reader to end,
     * then until the event bus has handed the main thread all it got from the chat's reader. Robolectric drops the
     * main looper's messages between tests, and an event bus whose message was dropped thinks one is still queued and
     * sends no more: the later tests' pages would get no event on the main thread.
     */
    public static void closeChat(com.valsaro.minebex.message.im.service.IMService service) throws InterruptedException {
        // a sign-in still running would connect after the close, a second client of the user for the next test
        await(() -> !service.isLoginInProgress());
        service.onDestroy();
        await(() -> !service.isConnected());
        // the reader may still be handing on what it read before the close (the receipt of the last message sent)
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "im-reader".equals(t.getName())));
        Drained drained = new Drained();
        EventBus.getDefault().register(drained);
        // posted from another thread, as the reader posts, it reaches the main thread behind the reader's events
        new Thread(() -> EventBus.getDefault().post(drained)).start();
        await(() -> drained.seen);
        EventBus.getDefault().unregister(drained);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last event the bus hands to the main thread in {@link #closeChat}. */
    public static final class Drained {
        volatile boolean seen;

        public void onEventMainThread(Drained event) {
            seen = true;
        }
    }

    /** Taps the shown text as a finger does (see {@link #tap(View)}). */
    public static void tap(Activity page, String text) {
        View view = showing(page.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        tap(view);
    }

    /**
     * Taps a view as a finger does: it and the views it lies in have a width and a height, and the nearest of them
     * that listens for a tap takes it.
     */
    public static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertTrue(view + " lies in a view of no size", v.getWidth() > 0 && v.getHeight() > 0);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View showing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a page shows, its list rows included. */
    public static String texts(Activity page) {
        return texts(page.getWindow().getDecorView());
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // a row on screen as it shows (a header's one view is laid out once), the others bound anew
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                }
                collect(holder.itemView, out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private Screens() {
    }
}
