/*
 * Stand-in for the host program: there is no device here, so the program starts under Robolectric. This runner
 * starts the stand-in API server (stubs/standin/apiserver) on 127.0.0.1, points the JVM's proxy setting (which the
 * app's net layer reads) and the JVM's trust store at it, and starts the app as a device does: from the launcher,
 * or, with -Dlink=<uri>, from the link a user opens (the activity whose intent filter takes it, as the system
 * resolves it), or, with -Dlink=push:<payload json>, from a tapped push (the launcher with the payload). Like a device, it creates a service the manifest declares when the app first binds it (Robolectric's
 * real bound services), runs one the app starts and keeps it until the app stops it (StartedServiceShadow), names its networks (on Wi-Fi), downloads what the app hands its download manager (DownloadManagerShadow), draws the top screen each frame, creates each activity a screen starts
 * over it, removes a finished one and hands its result to the one below. It then plays the user's steps,
 * -Dsteps="tap:<visible text>;type:<view id>=<text>;back;open:<uri or push:...>" (a text below a list's shown rows is reached by
 * swiping the list up, as a user does; type:<view id>=sms:<phone> types the code last texted to that phone), and the
 * device's inputs: shake (the accelerometer's readings of a shake), scan:<text> (the camera sees the QR code of the
 * text, CameraShadow) and wheel:<text> (a finger turns a wheel picker until that row is in its middle).
 * key:<view id> presses the soft keyboard's action key in that field (its editor action, or Enter where it takes none).
 * The gallery or camera the app opens for a picture waits for the user: pick:<n> (the gallery's n-th picture, newest
 * first, the media store's), shoot (the camera's photo into the output the app names), back (left with nothing).
 * After the start and after each step, once the screen and the server are quiet and no loading dialog shows, it
 * prints what the user sees: the activity, its visible texts, the list rows, the dialog and the toasts shown.
 * Run it with the README's start command (exec-maven-plugin execution "start", test class path).
 */
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import standin.apiserver.ApiServer;
import standin.apiserver.SmsInbox;

public final class Start {

    /** How long a screen may take to show what it loads. */
    static final long WAIT_MILLIS = 20000L;
    /** A screen is taken as loaded once what it shows has not changed for this long. */
    static final long QUIET_MILLIS = 1500L;

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer().start(0);
        String port = Integer.toString(server.port());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        // the device trusts the stand-in's https answers, as one set to trust a debugging proxy does
        System.setProperty("javax.net.ssl.trustStore", server.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // a service runs once the app binds it, as on a device, not at start
        System.setProperty("robolectric.bindRealServices", "true");
        // the device's RSA cipher: the JDK's gives a block size of 0, a device's (and BouncyCastle's, which Android
        // carries) the key's, which the payment SDK encrypts its request in blocks of; only that cipher comes before
        // the JDK's (BouncyCastle's other services there fail the TLS handshake of the stand-in's https answers)
        Security.addProvider(new BouncyCastleProvider());
        Provider rsa = new Provider("DeviceRSA", "1.0", "BouncyCastle's RSA cipher") {
        };
        rsa.put("Cipher.RSA", Security.getProvider("BC").getService("Cipher", "RSA").getClassName());
        int at = 1;
        while (at <= Security.getProviders().length && !Security.getProviders()[at - 1].getName().equals("SunJCE")) {
            at++;
        }
        Security.insertProviderAt(rsa, at);
        System.out.println("stand-in API server on 127.0.0.1:" + port);
        Result result = new JUnitCore().run(Request.method(Tour.class, "run"));
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The tour inside Robolectric's sandbox: the start, then each step.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {StartedServiceShadow.class, StartedServiceShadow.SelfStop.class, DownloadManagerShadow.class,
            CameraShadow.class, MediaRecorderShadow.class})
    public static final class Tour {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            Device device = new Device(app);
            device.nameNetworks();
            // and is on Wi-Fi, as a phone at home (Robolectric's has only its mobile network connected)
            NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
            // a device has an Android ID (a random 64-bit number in hex), which Robolectric's settings leave unset
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                    Long.toHexString(new java.security.SecureRandom().nextLong()));
            // and its shared storage mounted (Robolectric's reads as removed)
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            // whose public folders (Download, ...) are in it, as a device's (Robolectric's are in another folder)
            org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                    android.os.Environment.getExternalStorageDirectory().toPath());
            // and photos in its media store (Robolectric's has no media store): a few plain pictures in DCIM/Camera
            Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
            // and a media player that plays any stream it is given (Robolectric's refuses a source it was not told
            // of); each plays for three minutes
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                    source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
            // and an accelerometer (Robolectric's sensor manager has no sensor), which the shake step moves
            Shadows.shadowOf(app.getSystemService(android.hardware.SensorManager.class))
                    .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
            String link = System.getProperty("link", "").trim();
            Intent first = link.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : Device.view(link);
            System.out.println(link.isEmpty() ? "> start from the launcher" : "> open " + link);
            device.start(first);
            device.settle();
            device.print();
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println();
                    System.out.println("> " + step.trim());
                    device.perform(step.trim());
                    device.settle();
                    device.print();
                }
            }
            if (device.failed != null) {
                throw device.failed;
            }
        }
    }

    /**
     * The device's side: the task's activities, the user's input, and what the screen shows.
     */
    static final class Device {
        private final Application app;
        /** The task, bottom first. */
        private final List<Screen> task = new ArrayList<>();
        private int printed;
        private int toastsSeen;
        private int engineSeen;
        /** What each web view shows: its page's text, and the app's answers to the page's bridge call. */
        private static final java.util.Map<WebView, String[]> pages = new java.util.WeakHashMap<>();
        /** The toasts shown since the last print. */
        private final List<String> toasts = new ArrayList<>();
        RuntimeException failed;

        Device(Application app) {
            this.app = app;
        }

        /** One activity of the task, with the intent the app started it by and whether a result goes back. */
        private static final class Screen {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final boolean forResult;

            Screen(ActivityController<? extends Activity> controller, Intent intent, boolean forResult) {
                this.controller = controller;
                this.intent = intent;
                this.forResult = forResult;
            }

            Activity activity() {
                return controller.get();
            }
        }

        static Intent view(String uri) {
            if (uri.startsWith("push:")) {
                // a tapped push: the channel (Huawei's) starts the launcher with the payload in its extra
                Application app = RuntimeEnvironment.getApplication();
                return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                        .putExtra("huawei_data", uri.substring("push:".length()));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            return intent;
        }

        /** A device's networks carry their type's name ("WIFI", "MOBILE"), which Robolectric's leave out. */
        void nameNetworks() {
            for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
                if (network.getTypeName() == null) {
                    ReflectionHelpers.setField(network, "mTypeName",
                            network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
                }
            }
        }

        /** Starts the activity the intent names or resolves to, over the top of the task. */
        void start(Intent intent) {
            start(intent, false);
        }

        private void start(Intent intent, boolean forResult) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && !task.isEmpty()) {
                // the system's permission dialog, where the user allows what the app asks (a picker its storage)
                Activity asking = task.get(task.size() - 1).activity();
                ShadowActivity.PermissionsRequest request = Shadows.shadowOf(asking).getLastRequestedPermission();
                if (request != null) {
                    System.out.println("    the system asks for " + String.join(", ", request.requestedPermissions) + ": the user allows");
                    Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
                    asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[request.requestedPermissions.length]); // each PERMISSION_GRANTED (0)
                    return;
                }
            }
            Intent asked = intent; // as the app started it (its result is matched to this one), before resolving
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    if (forResult && !task.isEmpty() && (gallery(intent) || camera(intent))) {
                        openOutside(intent);
                        return;
                    }
                    System.out.println("    opens outside the app: " + intent);
                    if (intent.getExtras() != null) {
                        for (String key : intent.getExtras().keySet()) { // what it hands that app (a text to send)
                            System.out.println("      " + key + ": " + intent.getExtras().get(key));
                        }
                    }
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent = new Intent(intent).setComponent(component);
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                System.out.println("    opens outside the app: " + component.getClassName());
                return;
            }
            boolean singleTask; // as the manifest's launchMode: its one instance takes the intent, those above it close
            try {
                singleTask = app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            } catch (PackageManager.NameNotFoundException e) {
                singleTask = false;
            }
            if (singleTask || (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
                for (int i = task.size() - 1; i >= 0; i--) {
                    if (task.get(i).activity().getClass() == type) {
                        while (task.size() > i + 1) {
                            remove(task.get(task.size() - 1));
                        }
                        Screen screen = task.get(i);
                        screen.controller.newIntent(intent);
                        if (!screen.activity().isFinishing()) {
                            screen.controller.restart().resume();
                        }
                        return;
                    }
                }
            }
            if (!task.isEmpty()) {
                Screen top = task.get(task.size() - 1);
                print(top);
                System.out.println("    starts " + type.getName());
                if (!top.activity().isFinishing()) {
                    top.controller.pause().stop();
                }
            }
            try {
                task.add(new Screen(Robolectric.buildActivity(type, intent).setup(), asked, forResult));
            } catch (RuntimeException e) {
                System.out.println();
                System.out.println("[" + (++printed) + "] " + type.getName() + " fails to start: " + e);
                e.printStackTrace(System.out);
                if (failed == null) {
                    failed = e;
                }
                resumeTop();
            }
        }

        /** The device's gallery or camera app the top screen started for its result, until the user answers it. */
        private Intent outside;
        private Screen outsideFor;

        /** The system's picture picker: a pick (or get-content) of images. */
        private boolean gallery(Intent intent) {
            String type = intent.resolveType(app);
            return (Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()))
                    && type != null && type.startsWith("image/");
        }

        private static boolean camera(Intent intent) {
            return android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        }

        /** The gallery's pictures (the media store's), newest first: id and name. */
        private android.database.Cursor pictures() {
            return app.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {"_id", "_display_name"}, null, null, "date_added DESC, _id DESC");
        }

        /** The gallery or camera opens over the screen that asked, which stops until the user answers (pick:, shoot, back). */
        private void openOutside(Intent intent) {
            outsideFor = task.get(task.size() - 1);
            outside = intent;
            outsideFor.controller.pause().stop();
            if (camera(intent)) {
                System.out.println("    the camera opens (shoot takes the photo, back leaves it)");
                return;
            }
            List<String> names = new ArrayList<>();
            try (android.database.Cursor pictures = pictures()) {
                while (pictures.moveToNext()) {
                    names.add(pictures.getPosition() + 1 + " " + pictures.getString(1));
                }
            }
            System.out.println("    the gallery opens (pick:<n> picks the n-th, back leaves it): " + String.join(", ", names));
        }

        /** The gallery or camera closes with its result, which the screen that asked gets as it starts again. */
        private void answer(int resultCode, Intent data) {
            Screen asking = outsideFor;
            Intent asked = outside;
            outside = null;
            outsideFor = null;
            if (task.contains(asking) && !asking.activity().isFinishing()) {
                asking.controller.restart();
                Shadows.shadowOf(asking.activity()).receiveResult(asked, resultCode, data);
                asking.controller.resume();
            }
        }

        /** pick:<n>: the user picks the n-th picture of the open gallery, which hands back its content Uri. */
        private void pick(int n) {
            if (outside == null || !gallery(outside)) {
                System.out.println("    no gallery is open");
                return;
            }
            try (android.database.Cursor pictures = pictures()) {
                if (n < 1 || !pictures.moveToPosition(n - 1)) {
                    System.out.println("    the gallery has no picture " + n);
                    return;
                }
                Uri picked = android.content.ContentUris.withAppendedId(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.getLong(0));
                System.out.println("    picked " + pictures.getString(1) + ": " + picked);
                answer(Activity.RESULT_OK, new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        }

        /**
         * shoot: the open camera takes a photo (a plain lavender scene, 640 by 480) and writes it as a JPEG into the
         * output the app named (EXTRA_OUTPUT), handing back RESULT_OK; named none, it hands back a small copy in "data".
         */
        private void shoot() {
            if (outside == null || !camera(outside)) {
                System.out.println("    no camera is open");
                return;
            }
            Uri output = outside.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
                thumbnail.eraseColor(0xFFC9A0DC);
                System.out.println("    the camera takes a photo (no output named: a small copy in the result)");
                answer(Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
                return;
            }
            java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D scene = photo.createGraphics();
            scene.setColor(new java.awt.Color(0xC9A0DC));
            scene.fillRect(0, 0, 640, 480);
            scene.dispose();
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                javax.imageio.ImageIO.write(photo, "jpg", out);
            } catch (java.io.IOException e) {
                System.out.println("    the camera cannot save the photo there: " + e);
                answer(Activity.RESULT_CANCELED, null);
                return;
            }
            System.out.println("    the camera takes a photo into " + output);
            answer(Activity.RESULT_OK, null);
        }

        /** Takes a finished activity off the task; its result goes to the activity below it. */
        private void remove(Screen screen) {
            remove(screen, false);
        }

        /**
         * As on a device, a finished top activity pauses, the one below gets its result and resumes, and only then
         * does the finished one stop and get destroyed (its onDestroy sees the activity below as the current one).
         */
        private void remove(Screen screen, boolean resumeBelow) {
            int index = task.indexOf(screen);
            task.remove(index);
            Activity activity = screen.activity();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            try {
                screen.controller.pause();
            } catch (RuntimeException e) {
                System.out.println("    " + activity.getClass().getName() + " fails to pause: " + e);
            }
            if (screen.forResult && index > 0) {
                try {
                    Shadows.shadowOf(task.get(index - 1).activity())
                            .receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
                } catch (RuntimeException e) {
                    System.out.println("    result not delivered: " + e);
                }
            }
            if (resumeBelow) {
                resumeTop();
            }
            try {
                screen.controller.stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("    " + activity.getClass().getName() + " fails to close: " + e);
            }
        }

        private void resumeTop() {
            if (!task.isEmpty()) {
                Screen top = task.get(task.size() - 1);
                if (!top.activity().isFinishing() && !top.controller.get().isChangingConfigurations()) {
                    try {
                        top.controller.restart().resume();
                    } catch (RuntimeException e) {
                        // already resumed
                    }
                }
            }
        }

        /**
         * Lets the screens run, as time passes on a device: starts what they start, closes what finishes, and
         * returns once the top screen has shown the same thing, and the server has had nothing to answer, for a while.
         */
        void settle() throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            long quietSince = System.currentTimeMillis();
            String last = null;
            long served = -1;
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                draw();
                if (!task.isEmpty()) {
                    load(task.get(task.size() - 1).activity().getWindow().getDecorView());
                }
                boolean changed = false;
                List<Intent> started = new ArrayList<>();
                Set<Intent> forResult = Collections.newSetFromMap(new java.util.IdentityHashMap<Intent, Boolean>());
                ShadowActivity.IntentForResult pending;
                if (!task.isEmpty()) {
                    ShadowActivity shadow = Shadows.shadowOf(task.get(task.size() - 1).activity());
                    while ((pending = shadow.getNextStartedActivityForResult()) != null) {
                        forResult.add(pending.intent);
                    }
                }
                Intent intent;
                while ((intent = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                    started.add(0, intent);
                }
                for (Intent next : started) {
                    start(next, forResult.contains(next));
                    changed = true;
                }
                while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
                    try {
                        StartedServiceShadow.run(intent);
                    } catch (ClassNotFoundException | RuntimeException e) {
                        System.out.println("    service not run: " + intent + ": " + e);
                    }
                    changed = true;
                }
                for (int i = task.size() - 1; i >= 0; i--) {
                    if (task.get(i).activity().isFinishing() || task.get(i).activity().isDestroyed()) {
                        boolean top = i == task.size() - 1;
                        if (top) {
                            print(task.get(i));
                        }
                        remove(task.get(i), top);
                        changed = true;
                    }
                }
                watchToasts();
                String now = task.isEmpty() ? "" : snapshot(task.get(task.size() - 1));
                long activity = serverActivity();
                if (changed || !now.equals(last) || activity != served || activity >>> 32 != 0) {
                    last = now;
                    served = activity;
                    quietSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - quietSince >= QUIET_MILLIS && !loading()) {
                    return;
                }
                Thread.sleep(100L);
            }
        }

        /** The stand-in server's count of request starts and ends, the requests in flight in its high half; 0 when none runs. */
        private static long serverActivity() {
            Object activity = System.getProperties().get("standin.apiserver.activity");
            return activity instanceof AtomicLong ? ((AtomicLong) activity).get() : 0L;
        }

        private Bitmap frame;

        /**
         * Draws the top screen and the dialog or popup over it as a device draws each window each frame, so that
         * scrolls and animations run to their end.
         */
        private void draw() {
            for (View root : roots()) {
                if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                    continue;
                }
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                try {
                    root.draw(new Canvas(frame));
                } catch (RuntimeException e) {
                    System.out.println("    drawing fails: " + e);
                }
            }
        }

        /**
         * One step: tap:<text>, tap:#<view id>, tap:<text>#<n>, type:<view id>=<text>, key:<view id>, stars:<view id>=<n>, back,
         * open:<uri>, shake, scan:<text>, wheel:<text>, wait:<s>.
         */
        void perform(String step) throws Exception {
            if (step.equals("back")) {
                Dialog dialog = dialog();
                if (outside != null) {
                    answer(Activity.RESULT_CANCELED, null); // the gallery or camera left with nothing
                } else if (dialog != null) {
                    dialog.onBackPressed();
                } else if (!task.isEmpty()) {
                    task.get(task.size() - 1).activity().onBackPressed();
                }
            } else if (step.startsWith("open:")) {
                start(view(step.substring("open:".length()).trim()));
            } else if (step.startsWith("tap:")) {
                String text = step.substring("tap:".length()).trim();
                int nth = 1; // <text>#<n>: the n-th view showing it, counted on screen order (the popup, the dialog, the screen)
                java.util.regex.Matcher counted = java.util.regex.Pattern.compile("(.*\\S)#(\\d+)").matcher(text);
                if (counted.matches()) {
                    text = counted.group(1).trim();
                    nth = Integer.parseInt(counted.group(2));
                }
                java.util.function.Predicate<View> named;
                java.util.function.Predicate<View> near;
                if (text.startsWith("#") && id(text.substring(1)) != 0) { // #<view id>: that view, as a finger reaches an image
                    int id = id(text.substring(1));
                    named = v -> v.getId() == id;
                    near = v -> false;
                } else {
                    String exact = text;
                    named = v -> exact.equals(shown(v));
                    near = v -> shown(v) != null && shown(v).contains(exact);
                }
                named = named.and(Device::reachable); // a finger reaches only a view that has a size
                near = near.and(Device::reachable);
                View view = find(named, nth);
                if (view == null) {
                    view = find(near, nth);
                }
                if (view == null && nth == 1) {
                    view = scrollTo(named, near);
                }
                if (view == null) {
                    System.out.println("    no visible \"" + text + "\"" + (nth > 1 ? " #" + nth : ""));
                    return;
                }
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                tap(view);
            } else if (step.startsWith("stars:") && step.indexOf('=') > 0) {
                // stars:<view id>[#<n>]=<stars>: a finger taps that star of the bar, as a user sets a rating
                String name = step.substring("stars:".length(), step.indexOf('=')).trim();
                java.util.regex.Matcher counted = java.util.regex.Pattern.compile("(.*\\S)#(\\d+)").matcher(name);
                int nth = counted.matches() ? Integer.parseInt(counted.group(2)) : 1;
                int id = id(counted.matches() ? counted.group(1) : name);
                View view = find(v -> id != 0 && v.getId() == id, nth);
                if (!(view instanceof android.widget.RatingBar)) {
                    System.out.println("    no star bar with id " + name);
                    return;
                }
                android.widget.RatingBar bar = (android.widget.RatingBar) view;
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                float stars = Float.parseFloat(step.substring(step.indexOf('=') + 1).trim());
                // the point on the bar whose share of its width is that share of its stars (just before the star's end)
                int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
                float x = bar.getPaddingLeft() + width * (stars - 0.25f * bar.getStepSize()) / bar.getNumStars();
                float y = bar.getHeight() / 2f;
                long now = android.os.SystemClock.uptimeMillis();
                android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
                android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
                bar.dispatchTouchEvent(down);
                bar.dispatchTouchEvent(up);
                down.recycle();
                up.recycle();
                System.out.println("    " + name + " shows " + bar.getRating() + " of " + bar.getNumStars() + " stars"
                        + (bar.isIndicator() ? " (it only shows a rating)" : ""));
            } else if (step.startsWith("type:") && step.indexOf('=') > 0) {
                String name = step.substring("type:".length(), step.indexOf('=')).trim();
                String text = step.substring(step.indexOf('=') + 1);
                if (text.startsWith("sms:")) {
                    // the code of the last text message to that phone, as its owner reads it there and types it (the
                    // server runs outside the sandbox, so its inbox is the system class loader's)
                    try {
                        text = String.valueOf(ClassLoader.getSystemClassLoader().loadClass(SmsInbox.class.getName())
                                .getMethod("lastCodeTo", String.class).invoke(null, text.substring("sms:".length()).trim()));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                int id = id(name);
                View view = null;
                for (View root : roots()) {
                    if (view == null && id != 0) {
                        view = root.findViewById(id);
                    }
                }
                if (!(view instanceof TextView)) {
                    System.out.println("    no text field with id " + name);
                    return;
                }
                view.requestFocus();
                ((TextView) view).setText(text);
            } else if (step.startsWith("key:")) {
                actionKey(step.substring("key:".length()).trim());
            } else if (step.equals("shake")) {
                shake();
            } else if (step.startsWith("pick:")) {
                pick(Integer.parseInt(step.substring("pick:".length()).trim()));
            } else if (step.equals("shoot")) {
                shoot();
            } else if (step.startsWith("scan:")) {
                scan(step.substring("scan:".length()).trim());
            } else if (step.startsWith("wheel:")) {
                wheel(step.substring("wheel:".length()).trim());
            } else if (step.startsWith("wait:")) { // the user watches the screen for that many seconds of the device's clock
                for (long ms = Long.parseLong(step.substring("wait:".length()).trim()) * 1000L; ms > 0; ms -= 100) {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    draw();
                }
            } else {
                System.out.println("    unknown step (tap:<text>, tap:#<view id>, tap:<text>#<n>, type:<view id>=<text>,"
                        + " key:<view id>, stars:<view id>=<n>, back, open:<uri>, shake, scan:<text>, wheel:<text>, pick:<n>, shoot, wait:<s>)");
            }
        }

        /**
         * key:<view id>: the user presses the soft keyboard's action key in that shown field, as a keyboard sends it.
         * The keyboard reads the field's EditorInfo (TextView names DONE or NEXT for a field whose imeOptions name no
         * action): where it names one, the key sends that editor action through the input connection to
         * TextView.onEditorAction, which runs the app's editor action listener and, where that does not take it,
         * hands Enter on to the field's key listener; a multi-line field takes no action, and its key is Enter,
         * KEYCODE_ENTER down and up, to its key listener.
         */
        private void actionKey(String name) {
            int id = id(name);
            View view = find(v -> id != 0 && v.getId() == id, 1);
            android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
            android.view.inputmethod.InputConnection input = view instanceof TextView ? view.onCreateInputConnection(info) : null;
            if (input == null) {
                System.out.println("    no shown text field with id " + name);
                return;
            }
            view.requestFocus();
            int action = info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
            if ((info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                    || action == android.view.inputmethod.EditorInfo.IME_ACTION_NONE) {
                System.out.println("    the keyboard's key: Enter");
                long now = android.os.SystemClock.uptimeMillis();
                for (int what : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                    input.sendKeyEvent(new android.view.KeyEvent(now, now, what, android.view.KeyEvent.KEYCODE_ENTER, 0, 0,
                            android.view.KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                            android.view.KeyEvent.FLAG_SOFT_KEYBOARD | android.view.KeyEvent.FLAG_KEEP_TOUCH_MODE));
                }
            } else {
                String[] names = {"unspecified", "none", "go", "search", "send", "next", "done", "previous"};
                System.out.println("    the keyboard's key: " + (action < names.length ? names[action] : "action " + action));
                input.performEditorAction(action);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        /** The app's id of that name (0 when none). */
        private int id(String name) {
            return app.getResources().getIdentifier(name, "id", app.getPackageName());
        }

        /**
         * shake: the accelerometer's readings of a shake (the phone, gravity on its z axis, at rest, swung hard, about
         * 3 g, one way and back along x, at rest), one each 110 ms, to the listeners the app registered; the app's
         * sensor code reads the (real) clock at each reading, so each comes that much later, the main thread running
         * what each posted in between.
         */
        private void shake() throws InterruptedException {
            android.hardware.SensorManager sensors = app.getSystemService(android.hardware.SensorManager.class);
            android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
            for (float x : new float[] {0f, 30f, -30f, 0f}) {
                long at = System.currentTimeMillis();
                Shadows.shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[] {x, 0f, 9.81f})
                        .setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build());
                Shadows.shadowOf(Looper.getMainLooper()).idle(); // what the reading posted (the clock moves on after)
                Thread.sleep(Math.max(0L, 110L - (System.currentTimeMillis() - at)));
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(440));
        }

        /** Surface views whose surface the device has made. */
        private final Set<View> surfaces = Collections.newSetFromMap(new java.util.WeakHashMap<View, Boolean>());

        /**
         * scan:<text>: the user holds the QR code of the text before the camera. The shown surface views get their
         * surface first, as a device makes one once its screen shows (Robolectric makes none); then the camera whose
         * preview runs (CameraShadow) sees the code in each frame, one each 1/15 s while it stays on, two seconds at most.
         */
        private void scan(String text) throws Exception {
            for (View root : roots()) {
                surfaces(root);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            int frames = 0;
            while (frames < 30 && CameraShadow.show(text)) {
                frames++;
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66));
            }
            System.out.println(frames == 0 ? "    no camera is on" : "    the camera saw the code in " + frames + " frame(s)");
        }

        private void surfaces(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof android.view.SurfaceView && surfaces.add(view)) {
                android.view.SurfaceHolder holder = ((android.view.SurfaceView) view).getHolder();
                for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(
                        Shadows.shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, android.graphics.PixelFormat.RGB_565, view.getWidth(), view.getHeight());
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    surfaces(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /**
         * wheel:<text>: a finger turns the wheel (a scroll view of rows under a middle slot, a picker) that has a row
         * showing the text until that row is in its middle: down on the wheel, a slow drag over the distance (and the
         * touch slop the view takes first), a rest, then up; the wheel's own code picks the row. Its frames are drawn
         * while it settles, and the row it stops at is printed.
         */
        private void wheel(String text) {
            View row = find(v -> text.equals(shown(v)) && wheelOf(v) != null, 1);
            if (row == null) {
                System.out.println("    no wheel with a row \"" + text + "\"");
                return;
            }
            android.widget.ScrollView wheel = wheelOf(row);
            int[] rowAt = new int[2];
            int[] wheelAt = new int[2];
            row.getLocationOnScreen(rowAt);
            wheel.getLocationOnScreen(wheelAt);
            float distance = rowAt[1] + row.getHeight() / 2f - wheelAt[1] - wheel.getHeight() / 2f;
            float travel = distance + Math.signum(distance) * android.view.ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
            View root = wheel.getRootView();
            wheel.getLocationInWindow(wheelAt);
            float x = wheelAt[0] + wheel.getWidth() / 2f;
            float y = wheelAt[1] + wheel.getHeight() / 2f;
            long down = android.os.SystemClock.uptimeMillis();
            touch(root, down, android.view.MotionEvent.ACTION_DOWN, x, y);
            for (int i = 1; i <= 10; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
                touch(root, down, android.view.MotionEvent.ACTION_MOVE, x, y - travel * i / 10);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the finger rests, then lifts
            touch(root, down, android.view.MotionEvent.ACTION_MOVE, x, y - travel);
            touch(root, down, android.view.MotionEvent.ACTION_UP, x, y - travel);
            Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 40; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                root.draw(new Canvas(frame));
            }
            ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
            int middle = wheel.getScrollY() + wheel.getHeight() / 2;
            for (int i = 0; i < rows.getChildCount(); i++) {
                View at = rows.getChildAt(i);
                if (at.getTop() <= middle && middle < at.getBottom()) {
                    System.out.println("    the wheel stops at " + shown(at));
                }
            }
        }

        /** The wheel (a vertical scroll view) a view is a row of, or null. */
        private static android.widget.ScrollView wheelOf(View view) {
            for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
                if (v instanceof android.widget.ScrollView) {
                    return (android.widget.ScrollView) v;
                }
            }
            return null;
        }

        /** A finger's touch on the window at (x, y), in the gesture that went down at that time. */
        private static void touch(View root, long downTime, int action, float x, float y) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(event);
            event.recycle();
        }

        /**
         * Taps a view as a finger does: the nearest view that takes the tap (a clickable one: a check box made not
         * clickable leaves it to its parent) handles it; a disabled one takes it and does nothing.
         */
        private static void tap(View view) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if ((v.hasOnClickListeners() || v instanceof CompoundButton) && v.isClickable()) {
                    if (v.isEnabled()) {
                        v.performClick();
                    } else {
                        System.out.println("    (not enabled: the tap does nothing)");
                    }
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    v.performClick();
                    return;
                }
            }
            // a word laid over a view that takes the tap: the finger reaches the view under it
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            View under = under(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            if (under != null) {
                under.performClick();
                return;
            }
            view.performClick();
        }

        /** The top view at the point (on screen) that takes a tap. */
        private static View under(View view, int x, int y) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
                return null;
            }
            if (view instanceof ViewGroup) {
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    View found = under(((ViewGroup) view).getChildAt(i), x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return view.hasOnClickListeners() && view.isClickable() ? view : null;
        }

        /**
         * The view below the lists' shown rows, as a user finds it: each list on screen (the dialog's first) is swiped
         * up a screen at a time until a row showing it (or, second, one showing the text within more) is laid out or
         * the list ends.
         */
        private View scrollTo(java.util.function.Predicate<View> named, java.util.function.Predicate<View> near) {
            List<View> lists = new ArrayList<>();
            for (View root : roots()) {
                lists(root, lists);
            }
            for (View list : lists) {
                for (int swipe = 0; swipe < 100 && list.canScrollVertically(1); swipe++) {
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(list.getHeight() * 3 / 4);
                    } else {
                        list.scrollBy(0, list.getHeight() * 3 / 4);
                    }
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    List<View> found = new ArrayList<>();
                    find(list, named, found);
                    if (found.isEmpty()) {
                        find(list, near, found);
                    }
                    if (!found.isEmpty()) {
                        return found.get(0);
                    }
                }
            }
            return null;
        }

        /** The shown lists that scroll up, outermost first. */
        private static void lists(View view, List<View> lists) {
            if (!visible(view)) {
                return;
            }
            if (view instanceof AbsListView || view instanceof RecyclerView) {
                lists.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    lists(((ViewGroup) view).getChildAt(i), lists);
                }
            }
        }

        /** The n-th visible view the step names, in screen order: the popup's first, then the dialog's, then the screen's. */
        private View find(java.util.function.Predicate<View> named, int nth) {
            List<View> found = new ArrayList<>();
            for (View root : roots()) {
                find(root, named, found);
            }
            return found.size() >= nth ? found.get(nth - 1) : null;
        }

        private static void find(View view, java.util.function.Predicate<View> named, List<View> found) {
            if (!visible(view)) {
                return;
            }
            if (named.test(view)) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    find(((ViewGroup) view).getChildAt(i), named, found);
                }
            }
        }

        /** The text a view shows (an empty field its hint), or null when it shows none. */
        private static String shown(View view) {
            if (!(view instanceof TextView)) {
                return null;
            }
            String shown = ((TextView) view).getText().toString().trim();
            if (shown.isEmpty() && ((TextView) view).getHint() != null) {
                shown = ((TextView) view).getHint().toString().trim(); // an empty field shows its hint
            }
            return shown;
        }

        /** A dialog showing nothing to tap (a loading dialog): the screen is still at work. */
        private static boolean loading() {
            Dialog dialog = dialog();
            return dialog != null && dialog.getWindow() != null && !tappable(dialog.getWindow().getDecorView());
        }

        private static boolean tappable(View view) {
            if (!view.isShown()) {
                return false;
            }
            if (view.hasOnClickListeners() || view instanceof CompoundButton || view instanceof AdapterView) {
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (tappable(((ViewGroup) view).getChildAt(i))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The dialog showing over the top screen, if any. */
        private static Dialog dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            if (popup() != null) {
                roots.add(popup().getContentView());
            }
            Dialog dialog = dialog();
            if (dialog != null && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
            if (!task.isEmpty()) {
                roots.add(task.get(task.size() - 1).activity().getWindow().getDecorView());
            }
            return roots;
        }

        /** Prints the top screen, its dialog, and the toasts shown since the last print. */
        void print() {
            if (task.isEmpty()) {
                System.out.println("    (no screen: the app has closed)");
            } else {
                print(task.get(task.size() - 1));
            }
        }

        private void print(Screen screen) {
            Activity activity = screen.activity();
            View root = activity.getWindow().getDecorView();
            System.out.println();
            System.out.println("[" + (++printed) + "] " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println("    texts: " + texts(root));
            List<String> rows = rows(root);
            for (int i = 0; i < rows.size() && i < 10; i++) {
                System.out.println("    row " + (i + 1) + ": " + rows.get(i));
            }
            Dialog dialog = dialog();
            if (dialog != null && dialog.getWindow() != null) {
                System.out.println("    dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            if (popup() != null) {
                System.out.println("    popup: " + texts(popup().getContentView()));
            }
            watchToasts();
            // the patch engine's log (a device's logcat), which tells whether it took a downloaded patch
            List<org.robolectric.shadows.ShadowLog.LogItem> engine = org.robolectric.shadows.ShadowLog.getLogsForTag("nuwa");
            for (; engineSeen < engine.size(); engineSeen++) {
                System.out.println("    patch engine: " + engine.get(engineSeen).msg);
            }
            for (String toast : toasts) {
                System.out.println("    toast: " + toast);
            }
            toasts.clear();
        }

        private void watchToasts() {
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
        }

        private String snapshot(Screen screen) {
            View root = screen.activity().getWindow().getDecorView();
            Dialog dialog = dialog();
            return texts(root) + "|" + rows(root) + "|" + (dialog == null || dialog.getWindow() == null ? ""
                    : texts(dialog.getWindow().getDecorView())) + "|" + (popup() == null ? "" : texts(popup().getContentView()));
        }

        /** The popup window the app shows over the screen (a menu it pops up), or null. */
        private static android.widget.PopupWindow popup() {
            android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing() || popup.getContentView() == null) {
                return null;
            }
            // one a finished screen showed goes with it, as a device's window manager removes it
            android.content.Context owner = popup.getContentView().getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            return owner instanceof Activity && ((Activity) owner).isFinishing() ? null : popup;
        }

        /** Shown and not laid out beside the screen (the neighbour pages of a pager are). */
        private static boolean visible(View view) {
            if (!view.isShown()) {
                return false;
            }
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int width = view.getResources().getDisplayMetrics().widthPixels;
            return view.getWidth() == 0 || at[0] < width && at[0] + view.getWidth() > 0;
        }

        /** Has a width and a height, as have the views it lies in (one of no size clips it away): a finger reaches it. */
        private static boolean reachable(View view) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                    return false;
                }
            }
            return true;
        }

        private static Set<String> texts(View view) {
            Set<String> texts = new LinkedHashSet<>();
            collect(view, texts);
            return texts;
        }

        /**
         * Does what a device's web view does with the page the app loads (the host's runs no page): gets it through
         * the network (the stand-in), shows its text, and posts the message its script sends to the app's bridge.
         */
        private static void load(View view) {
            if (view instanceof WebView && visible(view)) {
                String url = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
                String[] page = pages.get(view);
                if (url != null && url.startsWith("http") && (page == null || !url.equals(page[0]))) {
                    String html;
                    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                        html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    } catch (java.io.IOException e) {
                        html = "(page not loaded: " + e + ")";
                    }
                    pages.put((WebView) view, new String[] {url, html.replaceAll("(?s)<script.*?</script>|<title>.*?</title>", "")
                            .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()});
                    java.util.regex.Matcher message = java.util.regex.Pattern.compile("var message = (\\{.*\\});").matcher(html);
                    Object bridge = Shadows.shadowOf((WebView) view).getJavascriptInterface("WebViewJavascriptBridge");
                    if (message.find() && bridge != null) {
                        ReflectionHelpers.callInstanceMethod(bridge, "sendMessage",
                                ReflectionHelpers.ClassParameter.from(String.class, message.group(1)));
                    }
                } else if ((url == null || !url.startsWith("http"))
                        && Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
                    // a page the app hands over as its content (a post's or recipe's body): its text shows
                    String html = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
                    pages.put((WebView) view, new String[] {url, html.replaceAll("(?s)<script.*?</script>|<style.*?</style>", "")
                            .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()});
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    load(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        private static void collect(View view, Set<String> texts) {
            if (!visible(view)) {
                return;
            }
            if (view instanceof WebView && pages.containsKey(view)) {
                texts.add("page: " + pages.get(view)[1]);
                String script = Shadows.shadowOf((WebView) view).getLastEvaluatedJavascript();
                if (script != null && script.startsWith("window.hybridrcb[")) {
                    texts.add("page's answer: " + script.substring(script.indexOf('(') + 1, script.length() - 1));
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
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
            if ((view instanceof RecyclerView || view instanceof AdapterView) && visible(view)) {
                ViewGroup list = (ViewGroup) view;
                for (int i = 0; i < list.getChildCount(); i++) {
                    Set<String> texts = texts(list.getChildAt(i));
                    if (!texts.isEmpty()) {
                        rows.add(String.join(" | ", texts));
                    }
                }
            } else if (view instanceof ViewGroup && visible(view)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
                }
            }
            return rows;
        }
    }
}
