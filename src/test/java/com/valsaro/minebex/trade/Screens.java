package com.valsaro.minebex.trade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.member.login.SignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.apiserver.ApiServer;

/** What the trade jobs' tests share: the stand-in server, a signed-in user, opening links, reading and tapping screens. */
final class Screens {

    static ApiServer start() throws Exception {
        ApiServer server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
        return server;
    }

    static void stop(ApiServer server) {
        server.stop();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Signs a user of the data set in through the app's login page (phone and password). */
    static void signIn(ApiServer server, int uid) throws Exception {
        SignIn.signedOut();
        if (uid == 20001) {
            SignIn.withPassword("13800000001", "abc123456");
        } else {
            SignIn.withPassword("13800000002", "pass654321");
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the clock moves on as the waiting goes on, so the frames a changed screen asks for are drawn
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20L);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one of the app's requests and waits for its answer. */
    static <T> T send(NetRequest request, Class<T> type) throws InterruptedException {
        Object[] answer = new Object[1];
        ((com.valsaro.minebex.net.BaseApiRequest<T>) request).setRequestListener(new RequestListener<T>() {
            @Override
            public void onSuccess(T data) {
                answer[0] = data;
            }

            @Override
            public void onError(Exception e) {
                answer[0] = e;
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(request);
        await(() -> answer[0] != null);
        if (answer[0] instanceof Exception) {
            throw new AssertionError("request failed", (Exception) answer[0]);
        }
        return type.cast(answer[0]);
    }

    /** Opens a link as the app does and starts the page it opens. */
    static Activity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(link, HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return start(intent);
    }

    static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown views, in the order they are laid out. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static String text(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** The rows of the first list in the view that are laid out, each as its texts joined by a space. */
    static List<String> rows(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(view);
        List<String> rows = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String text = String.join(" ", texts(list.getChildAt(i)));
                if (!text.isEmpty()) {
                    rows.add(text);
                }
            }
        }
        return rows;
    }

    /** The laid-out row of the activity's list whose texts hold the given one. */
    static View row(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join(" ", texts(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(activity.getWindow().getDecorView()));
    }

    /** The shown view with the given text, scrolling the activity's list to it as a user would. */
    static View scrollTo(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        ListView list = list(root);
        for (int i = 0; find(root, text) == null && list != null && i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " shown in " + texts(root));
        }
        return found;
    }

    /** Whether the activity shows the text, its list scrolled to it as a user would. */
    static boolean shows(Activity activity, String text) {
        try {
            scrollTo(activity, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static ListView list(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown view whose text is the given one. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Screens() {
    }
}
