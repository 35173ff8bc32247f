package standin.apiserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the deal pages' tests share: the stand-in server (started as StartTest does), a signed-in user (a session
 * the server made, kept where the app's login code keeps it), links opened as a user opens them, and the rows and
 * texts a screen shows.
 */
public final class Deals {
    public static ApiServer server;

    public static void startServer() throws IOException {
        server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
        // https hosts (the headlines' gateway) reach the stand-in through its proxy, trusted as a debugging proxy is
        System.setProperty("javax.net.ssl.trustStore", server.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    public static void stopServer() {
        server.stop();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Signs the user in: a session made by the server, kept as the login pages keep it (and as the net layer reads it). */
    public static void signIn(int uid) throws Exception {
        Field field = ApiServer.class.getDeclaredField("sessions");
        field.setAccessible(true);
        String session = ((Sessions) field.get(server)).signIn(DataSet.user(uid));
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putSecureString(app, "minebex_pref_session", session);
        PrefUtils.putString(app, "minebex_pref_session", session);
    }

    /** Opens the link as the app's router does and starts the page it opens. */
    public static <T extends Activity> T open(String link, Class<T> page) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(link, HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), page.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Runs the main looper (its clock too) until the condition holds; requests answer on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50L);
        }
    }

    /** The texts of each laid-out row of the shown lists under the view, joined by " | ". */
    public static List<String> rows(View view) {
        List<String> rows = new ArrayList<>();
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(String.join(" | ", texts(list.getChildAt(i))));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    public static List<String> rows(Activity activity) {
        return rows(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first shown text view under the view with exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean showsRow(Activity activity, String part) {
        for (String row : rows(activity)) {
            if (row.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private Deals() {
    }
}
