/*
 * Routes URLs with either of two custom schemes, raised from a WebView page, to native actions,
 * and sends results back by loading javascript: URLs into that same WebView. The constructor fills
 * an ActionDispatcher with one SchemeAction per target name. handle sends only the second scheme
 * to the dispatcher, which runs the first action whose target equals the URL's target query
 * parameter. Actions share the Activity, WebView and Handler passed in at construction: they call
 * back into the page, post numbered messages to the Handler for the host screen, or start
 * activities. Callback names from the URL are checked against FUNCTION_NAME before they go into
 * script text.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.PersistProductWebViewActivity;
import com.valsaro.minebex.module.shake.activity.ShakeActivity;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.regex.Pattern;

public class SchemeBridge extends UrlHandler {
    /**
     * Accepts a dotted identifier path with an optional trailing empty pair of parentheses:
     * onDone, app.onDone and onDone() match, but f(1) or a;b do not, so a callback taken from the
     * URL can only name a function.
     */
    private static final Pattern FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*(\\(\\))?");

    /**
     * The WebView that raised the URL; replies reach it through loadUrl, and RefreshAction reloads
     * it.
     */
    private WebView canHandle;
    /**
     * Actions that need the host screen post here with what codes 0 (ShareData), 1000 (login
     * callback name), 2000 (title) and 3000 (hide bottom bar).
     */
    private Handler handler;
    /**
     * Used for runOnUiThread, system services, string resources and as the source of every started
     * activity.
     */
    private Activity activity;
    private ActionDispatcher dispatcher;

    public SchemeBridge(Activity activity, WebView canHandle, Handler handler) {
        this.activity = activity;
        this.canHandle = canHandle;
        this.handler = handler;

        // Registration order is the matching order; each target string below is distinct, so order
        // would matter only if a duplicate target were added, where the earlier one would win.
        dispatcher = new ActionDispatcher();
        dispatcher.register(new ShakeAction());
        dispatcher.register(new ShareAction());
        dispatcher.register(new RefreshAction());
        dispatcher.register(new CheckLoginAction());
        dispatcher.register(new LoginAction());
        dispatcher.register(new CheckAppAction());
        dispatcher.register(new RefreshUserInfoAction());
        dispatcher.register(new ChangeTitleAction());
        dispatcher.register(new ViewControllerAction());
        dispatcher.register(new ClientInfoAction());
        dispatcher.register(new CopyAction());
        dispatcher.register(new PasteAction());
        dispatcher.register(new CheckAppsAction());
        dispatcher.register(new IsLoginAction());
        dispatcher.register(new NativeShakeAction());
        dispatcher.register(new CustomerServiceAction());
        dispatcher.register(new OrderImAction());
    }

    @Override
    public boolean matches(String url) {
        // Only the scheme is compared, case-sensitively, so any host, path or query under either
        // scheme matches; a URL without a scheme gives a null scheme and does not match.
        Uri uri = Uri.parse(url);
        return TextUtils.equals(uri.getScheme(), "beibeiapp")
                || TextUtils.equals(uri.getScheme(), "minebex");
    }

    @Override
    public boolean handle(String url, Context context) {
        Uri uri = Uri.parse(url);
        // The first scheme is reported as handled without doing anything, so the caller treats it
        // as consumed; only the second scheme reaches the dispatcher, which returns false when no
        // action has the given target.
        if (TextUtils.equals(uri.getScheme(), "beibeiapp")) {
            return true;
        } else if (TextUtils.equals(uri.getScheme(), "minebex")) {
            return dispatcher.dispatch(uri);
        }
        return false;
    }

    /**
     * Null-safe check, so an absent callback parameter is simply rejected.
     */
    private static boolean isFunctionName(String name) {
        return name != null && FUNCTION_NAME.matcher(name).matches();
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c == '%') {
                sb.append("\\x25");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps actions in registration order and runs at most one per URL.
     */
    private static class ActionDispatcher {
        LinkedList<SchemeAction> actions = new LinkedList<SchemeAction>();

        public void register(SchemeAction action) {
            actions.addLast(action);
        }

        public boolean dispatch(Uri uri) {
            // A missing target gives null, which equals none of the registered non-null targets,
            // so dispatch returns false.
            String target = uri.getQueryParameter("target");
            for (SchemeAction action : actions) {
                if (action.matchesTarget(target)) {
                    // handle runs on the thread that called dispatch; many actions move to the UI
                    // thread with runOnUiThread before they touch the WebView or start screens.
                    action.handle(uri);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Base for one bridge command; the constructor's target is the value of the URL's target
     * parameter that selects it.
     */
    private abstract static class SchemeAction {
        private String target;

        public SchemeAction(String target) {
            this.target = target;
        }

        public boolean matchesTarget(String target) {
            return TextUtils.equals(target, this.target);
        }

        public abstract void handle(Uri uri);
    }

    /**
     * Opens an order chat using the peer and order details from the query.
     */
    private class OrderImAction extends SchemeAction {

        public OrderImAction() {
            super("orderCustomerIm");
        }

        @Override
        public void handle(Uri uri) {
            String toId = uri.getQueryParameter("uid");
            String toAvatar = uri.getQueryParameter("avatar");
            String toNick = uri.getQueryParameter("nick");
            String orderId = uri.getQueryParameter("oid");
            String orderTime = uri.getQueryParameter("gmt");
            String coverimg = uri.getQueryParameter("image");
            String orderStatus = uri.getQueryParameter("status");
            // Absent num or totalFee default to 0; e.g. num=2&totalFee=1500 passes quantity 2 and
            // totalFee 1500.
            int quantity = uri.getQueryParameter("num") != null ? Integer.valueOf(uri.getQueryParameter("num")) : 0;
            int totalFee = uri.getQueryParameter("totalFee") != null ? Integer.valueOf(uri.getQueryParameter("totalFee")) : 0;

            //发送订单消息卡片
            PageNavigator.openC2COrderChat(activity, toId, toNick, toAvatar, orderId, orderTime, coverimg, orderStatus, quantity, totalFee, 0);
        }
    }

    /**
     * When logged in, opens url in a product web page titled with the service string and with
     * sharing hidden; otherwise shows a login prompt and opens the login screen, and the url is
     * not kept.
     */
    private class CustomerServiceAction extends SchemeAction {

        public CustomerServiceAction() {
            super("customerService");
        }

        @Override
        public void handle(Uri uri) {
            final String url = uri.getQueryParameter("url");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Login state is read when the runnable runs on the UI thread, not when the
                    // URL arrived.
                    if (AccountManager.isLoggedIn()) {
                        Intent intent = new Intent(activity, PersistProductWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", activity.getString(AppResources.StringRes.my_page_service));
                        intent.putExtra("display_share", false);
                        PageNavigator.startActivityWithAnim2(activity, intent);
                    } else {
                        ToastUtils.show(AppResources.StringRes.tips_login_first);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        PageNavigator.startActivityWithAnim2(activity, intent);
                    }
                }
            });
        }
    }


    /**
     * Replies with the common device parameters as one single-quoted string argument, e.g.
     * javascript:app.info('<params>').
     */
    private class ClientInfoAction extends SchemeAction {
        public ClientInfoAction() {
            super("clientInfo");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            // An absent or malformed callback ends the action silently, with no reply to the page.
            if (!isFunctionName(callback)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String format = "javascript:%s('%s')";
                    canHandle.loadUrl(String.format(format, callback, DeviceInfo2.getCommonParams()));
                }
            });
        }
    }

    /**
     * Starts the activity whose fully qualified class name is in vc; a name that cannot be loaded
     * is reported to the analytics error reporter and nothing starts.
     */
    private class ViewControllerAction extends SchemeAction {
        public ViewControllerAction() {
            super("viewController");
        }

        @Override
        public void handle(Uri uri) {
            final String vc = uri.getQueryParameter("vc");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class cls = Class.forName(vc);
                        Intent intent = new Intent(activity, cls);
                        PageNavigator.startActivityWithAnim2(activity, intent);
                    } catch (ClassNotFoundException ex) {
                        MobclickAgent.reportError(activity, "@SchemeHook, can not find class: " + vc);
                    }
                }
            });
        }
    }

    /**
     * Sends the title, which may be null, as message 2000; only hideBottomBar exactly equal to yes
     * also sends message 3000 with true, and any other value sends nothing for the bar.
     */
    private class ChangeTitleAction extends SchemeAction {
        public ChangeTitleAction() {
            super("changeTitle");
        }

        @Override
        public void handle(Uri uri) {
            String title = uri.getQueryParameter("title");
            // The Handler delivers on its own looper, so this action needs no runOnUiThread.
            handler.sendMessage(handler.obtainMessage(2000, title));

            // if param hideBottomBar is yes, it means we need hide bottom bar
            if (TextUtils.equals("yes", uri.getQueryParameter("hideBottomBar"))) {
                handler.sendMessage(handler.obtainMessage(3000, true));
            }

        }
    }

    /**
     * Runs AccountManager.notifyLoginChanged on the UI thread and ignores every query parameter.
     */
    private class RefreshUserInfoAction extends SchemeAction {

        public RefreshUserInfoAction() {
            super("refreshUserInfo");
        }

        @Override
        public void handle(Uri uri) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountManager.notifyLoginChanged();
                }
            });
        }
    }

    /**
     * Treats the scheme parameter as a package name and replies with that package's versionName,
     * e.g. callback('2.1'); an empty scheme or an uninstalled package replies callback('').
     */
    private class CheckAppAction extends SchemeAction {
        public CheckAppAction() {
            super("checkApp");
        }

        @Override
        public void handle(Uri uri) {
            final String scheme = uri.getQueryParameter("scheme");
            final String callback = uri.getQueryParameter("callback");
            if (!isFunctionName(callback)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String appVer = "";
                    try {
                        if (!TextUtils.isEmpty(scheme)) {
                            appVer = activity.getPackageManager().
                                    getPackageInfo(scheme, PackageManager.GET_ACTIVITIES).versionName;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    canHandle.loadUrl(String.format("javascript:%s('%s')", callback, appVer));
                }
            });
        }
    }

    /**
     * Checks package names separated by | and replies with 1 or 0 for each, in order. Lookups run
     * on the dispatching thread; only the reply moves to the UI thread.
     */
    private class CheckAppsAction extends SchemeAction {
        public CheckAppsAction() {
            super("checkApps");
        }

        @Override
        public void handle(Uri uri) {
            final String schemes = uri.getQueryParameter("schemes");
            final String callback = uri.getQueryParameter("callback");
            if (!isFunctionName(callback)) {
                return;
            }
            // split drops trailing empty entries, so a|b| checks only a and b, while a||b checks
            // a, an empty name and b.
            String[] schemeLists = schemes.split("\\|");
            String result = "";
            for (String scheme : schemeLists) {
                // An empty name counts as not installed. Each literal is three characters (digit,
                // backslash, pipe); in the single-quoted reply a backslash before a pipe reads as
                // a plain pipe in JavaScript.
                if (TextUtils.isEmpty(scheme)) {
                    result += "0\\|";
                    continue;
                }
                try {
                    String appVer = activity.getPackageManager().
                            getPackageInfo(scheme, PackageManager.GET_ACTIVITIES).versionName;
                    result += "1\\|";
                } catch (PackageManager.NameNotFoundException e) {
                    result += "0\\|";
                }
            }
            // Removes the final backslash-pipe pair: for a||b with only a installed, 1\|0\|0\|
            // becomes 1\|0\|0, which the page receives as the string 1|0|0.
            if (result != null)
                result = result.substring(0, result.length() - 2);
            final String appResult = result;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    canHandle.loadUrl(String.format("javascript:%s('%s')", callback, appResult));
                }
            });
        }
    }

    /**
     * Replies with the clipboard text, trimmed and escaped, as a single-quoted argument, e.g. a
     * clipboard holding it's gives callback('it\'s').
     */
    private class PasteAction extends SchemeAction {

        public PasteAction() {
            super("paste");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            if (!isFunctionName(callback)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String format = "javascript:%s('%s')";
                    String data = readClipboard(activity);
                    data = escapeJsString(data);
                    canHandle.loadUrl(String.format(format, callback, data));
                }
            });
        }

        /**
         * Uses the text-only ClipboardManager and trims whitespace at both ends.
         */
        public String readClipboard(Context context) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            return clipboard.getText().toString().trim();
        }

    }

    /**
     * Puts the trimmed data parameter on the clipboard and replies callback(1), or callback(0)
     * when copying throws, for example when data is absent and trim is called on null.
     */
    private class CopyAction extends SchemeAction {
        public CopyAction() {
            super("copy");
        }

        @Override
        public void handle(Uri uri) {
            final String data = uri.getQueryParameter("data");
            final String callback = uri.getQueryParameter("callback");
            try {
                copyToClipboard(data, activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is checked only when the reply is built, so the copy
                        // happens even when the callback is missing or malformed; only the reply
                        // is skipped.
                        if (isFunctionName(callback)) {
                            final String format = "javascript:%s(1)";
                            canHandle.loadUrl(String.format(format, callback));
                        }
                    }
                });
            } catch (Exception e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFunctionName(callback)) {
                            final String format = "javascript:%s(0)";
                            canHandle.loadUrl(String.format(format, callback));
                        }
                    }
                });
            }
        }

        public void copyToClipboard(String value, Context context) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(value.trim());
        }
    }

    /**
     * Replies callback(1) when logged in and callback(0) otherwise, checked on the UI thread; it
     * acts the same as CheckLoginAction under a different target.
     */
    private class IsLoginAction extends SchemeAction {
        public IsLoginAction() {
            super("isLogin");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            if (!isFunctionName(callback)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String format = "javascript:%s(";
                    if (AccountManager.isLoggedIn())
                        canHandle.loadUrl(String.format(format, callback) + "1)");
                    else
                        canHandle.loadUrl(String.format(format, callback) + "0)");
                }
            });
        }

    }

    /**
     * Passes the login request to the host as message 1000; a malformed callback becomes null
     * instead of stopping the action, so the message is always sent.
     */
    private class LoginAction extends SchemeAction {

        public LoginAction() {
            super("login");
        }

        @Override
        public void handle(Uri uri) {
            String callback = uri.getQueryParameter("callback");
            if (!isFunctionName(callback)) {
                callback = null;
            }
            handler.sendMessage(handler.obtainMessage(1000, callback));
        }
    }

    /**
     * Replies callback(1) or callback(0) for the current login state, checked on the UI thread.
     */
    private class CheckLoginAction extends SchemeAction {
        public CheckLoginAction() {
            super("checkLogin");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            if (!isFunctionName(callback)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String format = "javascript:%s(";
                    if (AccountManager.isLoggedIn())
                        canHandle.loadUrl(String.format(format, callback) + "1)");
                    else
                        canHandle.loadUrl(String.format(format, callback) + "0)");
                }
            });
        }
    }

    /**
     * Reloads the current page; every query parameter is ignored.
     */
    private class RefreshAction extends SchemeAction {
        public RefreshAction() {
            super("refresh");
        }

        @Override
        public void handle(Uri uri) {
            canHandle.reload();
        }
    }

    /**
     * Copies the share fields from the query into a ShareData and posts it as message 0; a valid
     * callback without parentheses gets () appended, e.g. onShared becomes onShared(), so the host
     * receives a complete call.
     */
    private class ShareAction extends SchemeAction {
        public ShareAction() {
            super("share");
        }

        @Override
        public void handle(Uri uri) {
            ShareData data = new ShareData();
            data.url = uri.getQueryParameter("url");
            data.title = uri.getQueryParameter("title");
            data.smallImg = uri.getQueryParameter("small_img");
            data.largeImg = uri.getQueryParameter("large_img");
            data.desc = uri.getQueryParameter("desc");
            data.callback = uri.getQueryParameter("callback");
            data.platform = uri.getQueryParameter("platform");

            // A malformed callback is cleared and the share still goes ahead.
            if (data.callback != null && !isFunctionName(data.callback)) {
                data.callback = null;
            }

            if (data != null && data.callback != null && !data.callback.endsWith("()")) {
                data.callback += "()";
            }
            handler.sendMessage(handler.obtainMessage(0, data));
        }
    }

    /**
     * Holder for share fields carried to the host in the Handler message; a field is null when its
     * query parameter is absent.
     */
    public static class ShareData {
        public String url; // 分享的链接
        public String desc; // 分享出去的描述
        public String smallImg;
        public String largeImg;
        public String title;// 标题
        public String callback; // 回调
        public String platform;
    }

    /**
     * Arms the accelerometer for a single shake. On a shake it vibrates unless silent, may play a
     * sound, stops listening and runs the stored callback in the page. State lives on the
     * instance, so a newer shake request replaces the callback of an earlier one.
     */
    private class ShakeAction extends SchemeAction {
        protected SensorEventListener sensorListener;
        protected SensorManager sensorManager;
        protected Sensor accelerometer;
        /**
         * Set true after registration succeeds and false when a shake fires.
         */
        protected boolean listening;
        /**
         * When true, a detected shake does not vibrate.
         */
        protected boolean silent;
        /**
         * Call expression run on shake; handle makes sure it ends in ().
         */
        protected String callback;

        public ShakeAction() {
            super("shake");
            sensorListener = new SensorEventListener() {
                // Last sampled readings and times; prevX equal to 0 stands for no earlier sample.
                float x;
                float y;
                float z;
                long lastTime;
                long lastShakeTime = 0;
                float prevX = 0.0f;
                float prevY = 0.0f;
                float prevZ = 0.0f;

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    float speed;
                    float[] values = event.values;
                    // Limit for the scaled speed computed below.
                    float threshold = 950.0f;
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        long curTime = System.currentTimeMillis();
                        // 每100毫秒检测一次
                        long gapTime = (curTime - lastTime);
                        // Samples at most once every 100 ms and ignores the events in between; the
                        // first event passes because lastTime starts at 0.
                        if (gapTime > 100) {
                            lastTime = curTime;
                            x = event.values[0];
                            y = event.values[1];
                            // Only z is taken as an absolute value before summing.
                            z = Math.abs(values[2]);
                            // With no earlier sample the speed is 0, so the first reading cannot
                            // trigger. Otherwise the change in x+y+z is scaled by gap time: a
                            // change of 15 over 150 ms gives 15 / 150 * 10000 = 1000, which
                            // exceeds 950 and counts as a shake if over a second has passed since
                            // the last one.
                            if (prevX == 0) {
                                speed = 0.0f;
                            } else {
                                // 模拟速度须要乘以10000
                                speed = Math.abs(x + y + z - prevX
                                        - prevY - prevZ)
                                        / gapTime * 10000;
                            }
                            // a shake counts at most once per second
                            if (speed > threshold
                                    && (curTime - lastShakeTime) > 1000L) {
                                lastShakeTime = curTime;
                                if (!silent) {
                                    Vibrator vibrator = (Vibrator) activity
                                            .getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(200);
                                }
                                try {
                                    // Play shake sound
                                    MediaPlayer mp = MediaPlayer.create(
                                            activity,
                                            AppResources.RawRes.hangout_ringtone);
                                    // Playback depends on isShakeSoundEnabled; errors are
                                    // swallowed so they cannot stop the callback below.
                                    if (mp != null && isShakeSoundEnabled())
                                        mp.start();
                                } catch (Exception e) {
                                }

                                // Unregistering makes detection one-shot: the page must send
                                // another shake request to listen again.
                                listening = false;
                                sensorManager
                                        .unregisterListener(sensorListener);
                                // callback already ends in (), so this loads e.g.
                                // javascript:onShake().
                                canHandle.loadUrl(String
                                        .format("javascript:%s", callback));
                            }
                            // Previous readings are updated on every sample taken, shake or not.
                            prevX = x;
                            prevY = y;
                            prevZ = z;
                        }
                    }
                }
            };
            // The sensor service and default accelerometer are looked up once, when the bridge is
            // built; a device without an accelerometer leaves it null, and handle then shows a
            // toast.
            sensorManager = (SensorManager) activity
                    .getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        /**
         * Plays the shake sound and releases the player when playback completes; handle uses it
         * for state=relisten.
         */
        private void playShakeSound() {
            try {
                // Play shake sound
                MediaPlayer mp = MediaPlayer.create(activity,
                        AppResources.RawRes.hangout_ringtone);
                if (mp != null && isShakeSoundEnabled()) {
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mp != null) {
                                mp.release();
                            }
                        }
                    });
                    mp.start();
                }
            } catch (Exception e) {
            }
        }

        /**
         * The preference is inverted: sound is on when setting_shake_music is false or unset, and
         * off when it is true.
         */
        public boolean isShakeSoundEnabled() {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(activity);
            return !sp.getBoolean("setting_shake_music", false);
        }

        @Override
        public void handle(Uri uri) {
            String state = uri.getQueryParameter("state");
            final boolean relisten = TextUtils.equals(state, "relisten");
            String name = uri.getQueryParameter("callback");
            if (!isFunctionName(name)) {
                return;
            }
            // Stored for the sensor listener to read later, e.g. shake.done becomes shake.done().
            callback = name;
            if (!callback.endsWith("()")) {
                callback += "()";
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (accelerometer == null) {
                        ToastUtils.show(AppResources.StringRes.not_found_sensor_listener);
                    } else {
                        if (null != sensorManager && null != sensorListener) {
                            // Unregistering first means a repeated request leaves one
                            // registration, now tied to the newest callback.
                            sensorManager.unregisterListener(sensorListener);
                            boolean isSuccess = sensorManager
                                    .registerListener(sensorListener,
                                            accelerometer,
                                            SensorManager.SENSOR_DELAY_NORMAL);
                            // A failed registration leaves listening unchanged and shows the
                            // sensor-not-found toast.
                            if (!isSuccess)
                                ToastUtils.show(AppResources.StringRes.not_found_sensor_listener);
                            else
                                listening = true;
                        }
                    }
                    // The relisten sound plays whether or not registration succeeded.
                    if (relisten) {
                        playShakeSound();
                    }
                }
            });
        }
    }

    /**
     * Opens the native shake screen when logged in, otherwise shows a login prompt and opens
     * login; it runs on the dispatching thread.
     */
    private class NativeShakeAction extends SchemeAction {

        public NativeShakeAction() {
            super("native_shake");
        }

        @Override
        public void handle(Uri uri) {
            if (AccountManager.isLoggedIn()) {
                Intent intent = new Intent(activity, ShakeActivity.class);
                PageNavigator.startActivityWithAnim2(activity, intent);
            } else {
                ToastUtils.show(AppResources.StringRes.tips_login_first);
                Intent intent = new Intent(activity, LoginActivity.class);
                PageNavigator.startActivityWithAnim2(activity, intent);
            }
        }
    }

}
