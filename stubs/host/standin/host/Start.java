/*
 * Stand-in for the host program: there is no device here, so the program starts under Robolectric. This runner
 * starts the stand-in API server (stubs/standin/apiserver) on 127.0.0.1, points the JVM's proxy setting (which the
 * app's net layer reads) at it, starts the launcher activity that the manifest names, follows the activities it
 * starts, and prints what the user would see at each step: the activity, its visible texts, and the list rows.
 * Run it with the README's start command (exec-maven-plugin execution "start", test class path).
 */
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.apiserver.ApiServer;

public final class Start {

    /** How long each screen may take to show what it loads. */
    static final long WAIT_MILLIS = 20000L;
    /** How long a screen that starts the next one stays up, as the splash does on a device. */
    static final long SETTLE_MILLIS = 2000L;

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer().start(0);
        String port = Integer.toString(server.port());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.out.println("stand-in API server on 127.0.0.1:" + port);
        Result result = new JUnitCore().run(Request.method(Tour.class, "run"));
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The tour inside Robolectric's sandbox: launcher, then each activity that the previous one starts.
     */
    @RunWith(RobolectricTestRunner.class)
    public static final class Tour {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int step = 1; intent != null && step <= 3; step++) {
                String name = intent.getComponent().getClassName();
                Activity activity;
                try {
                    activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                } catch (RuntimeException e) {
                    System.out.println();
                    System.out.println("[" + step + "] " + name + " fails to start: " + e);
                    throw e;
                }
                intent = show(step, activity);
            }
        }

        /**
         * Lets the screen load, prints it, and returns the next activity it starts (null when it starts none).
         */
        private static Intent show(int step, Activity activity) throws InterruptedException {
            Intent next = null;
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (next == null) {
                    next = Shadows.shadowOf(activity).getNextStartedActivity();
                    if (next != null) {
                        end = Math.min(end, System.currentTimeMillis() + SETTLE_MILLIS);
                    }
                }
                if (next == null && rows(activity.getWindow().getDecorView()).size() > 0) {
                    break;
                }
                Thread.sleep(100L);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println();
            System.out.println("[" + step + "] " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println("    texts: " + texts(root));
            List<String> rows = rows(root);
            for (int i = 0; i < rows.size() && i < 10; i++) {
                System.out.println("    row " + (i + 1) + ": " + rows.get(i));
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("    starts " + next.getComponent().getClassName());
            }
            return next != null && next.getComponent() != null ? next : null;
        }

        private static Set<String> texts(View view) {
            Set<String> texts = new LinkedHashSet<>();
            collect(view, texts);
            return texts;
        }

        private static void collect(View view, Set<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        /**
         * The texts of each laid-out row of the lists on screen.
         */
        private static List<String> rows(View view) {
            List<String> rows = new ArrayList<>();
            if (view instanceof RecyclerView && view.isShown()) {
                RecyclerView list = (RecyclerView) view;
                for (int i = 0; i < list.getChildCount(); i++) {
                    Set<String> texts = texts(list.getChildAt(i));
                    if (!texts.isEmpty()) {
                        rows.add(String.join(" | ", texts));
                    }
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
                }
            }
            return rows;
        }
    }
}
