/*
 * Routes URLs from a WebView page to native actions: URLs with the minebex scheme are matched by
 * their target query parameter, and beibeiapp URLs are accepted without acting on them. The
 * constructor fills a HookRouter with one UriHook per target, and handle passes each minebex Uri
 * to it, where the first hook whose target equals the parameter runs. Hooks reply to the page by
 * loading a javascript: URL built from a callback parameter, post a Message to the supplied
 * Handler for the hosting screen, or start another Activity. Work that touches the WebView or
 * opens screens is mostly posted with runOnUiThread.
 */
package com.valsaro.minebex.utils.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.PersistProductWebViewActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class MinebexSchemeHandler extends UrlHandler {

    /**
     * Shared by every hook: activity supplies system services and launches screens, webView
     * receives reloads and javascript callbacks, and handler carries messages that the hosting
     * screen acts on.
     */
    private Activity activity;
    private WebView webView;
    private Handler handler;
    private HookRouter router;

    /**
     * Dispatch stops at the first match, so registration order would matter only if two hooks
     * shared a target; the seventeen target strings registered here are all distinct.
     */
    public MinebexSchemeHandler(Activity activity, WebView webView, Handler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
        // The router is built after the fields are set because ShakeHook's field initializers read
        // activity to look up the sensor service when the hook is constructed.
        router = new HookRouter();
        router.addHook(new ShakeHook());
        router.addHook(new ShareHook());
        router.addHook(new RefreshHook());
        router.addHook(new CheckLoginHook());
        router.addHook(new LoginHook());
        router.addHook(new CheckAppHook());
        router.addHook(new RefreshUserInfoHook());
        router.addHook(new ChangeTitleHook());
        router.addHook(new ViewControllerHook());
        router.addHook(new ClientInfoHook());
        router.addHook(new CopyHook());
        router.addHook(new PasteHook());
        router.addHook(new CheckAppsHook());
        router.addHook(new IsLoginHook());
        router.addHook(new NativeShakeHook());
        router.addHook(new CustomerServiceHook());
        router.addHook(new OrderCustomerImHook());
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri = Uri.parse(url);
        return TextUtils.equals(uri.getScheme(), "beibeiapp") || TextUtils.equals(uri.getScheme(), "minebex");
    }

    @Override
    public boolean handle(String url, Context context) {
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getScheme(), "beibeiapp")) {
            // accepted without any further handling
            return true;
        } else if (TextUtils.equals(uri.getScheme(), "minebex")) {
            // Returns false when no hook claims the target, including when the target parameter is
            // absent.
            return router.dispatch(uri);
        } else {
            return false;
        }
    }

    /**
     * Ordered registry of hooks; dispatch reads the target query parameter once and runs the first
     * hook whose target equals it.
     */
    private static class HookRouter {
        LinkedList<UriHook> hooks = new LinkedList<>();

        public void addHook(UriHook hook) {
            this.hooks.addLast(hook);
        }

        public boolean dispatch(Uri uri) {
            String target = uri.getQueryParameter("target");
            for (UriHook hook : hooks) {
                if (hook.matchesTarget(target)) {
                    // handle returns nothing, so once a hook's target matches, the URL counts as
                    // handled whatever the hook does with it.
                    hook.handle(uri);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Base for one action keyed by an exact target string; each subclass passes its string to this
     * constructor and reads its own query parameters in handle.
     */
    private abstract static class UriHook {
        private String target;

        public UriHook(String target) {
            this.target = target;
        }

        public boolean matchesTarget(String target) {
            // TextUtils.equals treats two nulls as equal, but every registered target is a
            // non-null literal, so a missing target parameter never matches.
            return TextUtils.equals(target, this.target);
        }

        public abstract void handle(Uri uri);
    }

    /**
     * Arms the accelerometer after a shake request. On the first shake it detects, it vibrates,
     * plays a sound, stops listening and calls the page's callback, so the page must send shake
     * again to detect the next one.
     */
    private class ShakeHook extends UriHook {
        /**
         * Resolved once when the hook is built; accelerometer is null on a device without one,
         * which handle reports with a toast.
         */
        protected SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        protected Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        /**
         * JavaScript call text with () appended, set by the latest handle call and read by the
         * listener when a shake fires.
         */
        protected String callback;
        protected boolean listening;
        protected boolean silent;

        public ShakeHook() {
            super("shake");
        }

        protected SensorEventListener listener = new SensorEventListener() {
            // State kept across events: lastShakeTime enforces the one-second gap between shakes,
            // the prev values hold the last sampled reading, and lastTime holds the time of that
            // sample.
            private long lastShakeTime = 0;
            private float prevX = 0;
            private float prevY = 0;
            private float prevZ = 0;
            private long lastTime;
            private float x, y, z;

            public void onAccuracyChanged(Sensor sensor, int accuracy) { }

            public void onSensorChanged(SensorEvent event) {
                float speed = 0;
                float[] values = event.values;
                if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
                long currentTime = System.currentTimeMillis();
                long deltaTime = currentTime - lastTime;
                // Samples at most once per 100 ms; events in between are ignored entirely, so the
                // prev values and lastTime always come from the last accepted sample.
                if (deltaTime > 100) {
                    lastTime = currentTime;
                    x = event.values[SensorManager.DATA_X];
                    y = event.values[SensorManager.DATA_Y];
                    // Z is taken as an absolute value, so flipping the device over does not by
                    // itself change the sum.
                    z = (Math.abs(values[SensorManager.DATA_Z]));

                    // prevX is zero before the first sample, so that sample only seeds the
                    // previous values and leaves speed at 0.
                    if (prevX != 0) {
                        // Change in the summed axes per millisecond, scaled by 10000: a sum moving
                        // from 10 to 22 over 120 ms gives |12/120|*10000 = 1000, which is above
                        // the 950 threshold.
                        speed = Math.abs((x + y + z - prevX - prevY - prevZ) / (float) deltaTime) * 10000;
                    }
                    // Both conditions must hold: a large enough change, and more than 1000 ms
                    // since the last accepted shake.
                    if (speed > 950 && currentTime - lastShakeTime > 1000) {
                        lastShakeTime = currentTime;
                        if (!silent) {
                            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(200);
                        }
                        // Failures creating or starting the sound are swallowed so that the
                        // unregister and callback below still run.
                        try {
                            MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.hangout_ringtone);
                            if (null != mediaPlayer && isShakeSoundEnabled()) {
                                mediaPlayer.start();
                            }
                        } catch (Exception e) {
                        }
                        ShakeHook.this.listening = false;
                        // Unregistering here makes detection one-shot per request.
                        sensorManager.unregisterListener(listener);
                        // callback already ends in (), so for callback=onShake the page runs
                        // javascript:onShake().
                        webView.loadUrl(String.format("javascript:%s", callback));
                    }
                    prevX = x;
                    prevY = y;
                    prevZ = z;
                }
            }

        };

        /**
         * Plays the shake sound once and releases the player when playback completes; handle calls
         * it for requests with state=relisten.
         */
        private void playShakeSound() {
            try {
                MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.hangout_ringtone);
                if (null != mediaPlayer && isShakeSoundEnabled()) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (null != mediaPlayer) {
                                mediaPlayer.release();
                            }
                        }
                    });
                    mediaPlayer.start();
                }
            } catch (Exception e) {
            }
        }

        /**
         * The preference records whether the sound is turned off: true silences it, and an unset
         * key, read as false, means the sound plays.
         */
        public boolean isShakeSoundEnabled() {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            return !sp.getBoolean("setting_shake_music", false);
        }

        @Override
        public void handle(Uri uri) {
            // With state=relisten the sound plays right away on arming, in addition to any sound
            // played on detection.
            final boolean enableSound = TextUtils.equals(uri.getQueryParameter("state"), "relisten");
            callback = uri.getQueryParameter("callback");
            // Appends () unless it is already there, so callback=foo and callback=foo() both yield
            // foo().
            if (!callback.endsWith("()")) {
                callback += "()";
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (accelerometer == null) {
                        ToastUtils.showToast(R.string.not_found_sensor_listener);
                    } else {
                        if (sensorManager != null) {
                            if (listener != null) {
                                // Unregistering first means a repeated shake request re-arms the
                                // same listener instead of registering it twice.
                                sensorManager.unregisterListener(listener);
                                // A false result means the sensor could not be registered; the
                                // user gets the same toast as for a missing accelerometer.
                                if (sensorManager.registerListener(
                                        listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)) {
                                    listening = true;
                                } else {
                                    ToastUtils.showToast(R.string.not_found_sensor_listener);
                                }
                            }
                        }
                    }

                    if (enableSound) {
                        playShakeSound();
                    }
                }
            });
        }
    }

    private class ShareHook extends UriHook {
        public ShareHook() {
            super("share");
        }

        @Override
        public void handle(Uri uri) {
            // Each field comes from its query parameter and is null when that parameter is absent;
            // the filled ShareParams goes to the host as message what=0.
            ShareParams params = new ShareParams();
            params.url = uri.getQueryParameter("url");
            params.title = uri.getQueryParameter("title");
            params.smallImage = uri.getQueryParameter("small_img");
            params.largeImage = uri.getQueryParameter("large_img");
            params.description = uri.getQueryParameter("desc");
            params.callback = uri.getQueryParameter("callback");
            params.platform = uri.getQueryParameter("platform");
            // callback is optional here; when present it gets () appended, like the shake
            // callback.
            if (params != null && params.callback != null && !params.callback.endsWith("()")) {
                params.callback += "()";
            }
            handler.sendMessage(handler.obtainMessage(0, params));
        }
    }

    private class RefreshHook extends UriHook {
        public RefreshHook() {
            super("refresh");
        }

        @Override
        public void handle(Uri uri) {
            webView.reload();
        }
    }

    private class CheckLoginHook extends UriHook {
        public CheckLoginHook() {
            super("checkLogin");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies through the page callback with 1 when logged in and 0 otherwise,
                    // e.g. javascript:cb(1).
                    if (UserManager.isLoggedIn()) {
                        webView.loadUrl(String.format("javascript:%s(1)", callback));
                    } else {
                        webView.loadUrl(String.format("javascript:%s(0)", callback));
                    }
                }
            });
        }
    }

    private class LoginHook extends UriHook {
        public LoginHook() {
            super("login");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            // Login is left to the host: message what=1000 carries the raw callback name, without
            // () appended.
            handler.sendMessage(handler.obtainMessage(1000, callback));
        }
    }

    private class CheckAppHook extends UriHook {
        public CheckAppHook() {
            super("checkApp");
        }

        @Override
        public void handle(Uri uri) {
            final String scheme = uri.getQueryParameter("scheme");
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // version stays empty when scheme is empty or no such package is installed, so
                    // in that case the page receives cb('').
                    String version = "";
                    if (!TextUtils.isEmpty(scheme)) {
                        try {
                            // The scheme parameter is looked up as a package name.
                            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(scheme, PackageManager.GET_ACTIVITIES);
                            version = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                    webView.loadUrl(String.format("javascript:%s('%s')", callback, version));
                }
            });
        }
    }

    private class RefreshUserInfoHook extends UriHook {
        public RefreshUserInfoHook() {
            super("refreshUserInfo");
        }

        @Override
        public void handle(Uri uri) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The refresh is done through UserManager.login on the UI thread; nothing is
                    // reported back to the page.
                    UserManager.login();
                }
            });
        }
    }

    private class ChangeTitleHook extends UriHook {
        public ChangeTitleHook() {
            super("changeTitle");
        }

        @Override
        public void handle(Uri uri) {
            //设置标题
            String title = uri.getQueryParameter("title");
            // The title goes to the host as what=2000, and is null when the parameter is absent.
            handler.sendMessage(handler.obtainMessage(2000, title));

            //设置底部栏
            String hideBottomBarStr = uri.getQueryParameter("hideBottomBar");
            // Only the exact value yes sends what=3000 with true; any other value, or none, sends
            // no bottom-bar message at all.
            if (TextUtils.equals("yes", hideBottomBarStr)) {
                handler.sendMessage(handler.obtainMessage(3000, true));
            }
        }
    }

    private class ViewControllerHook extends UriHook {
        public ViewControllerHook() {
            super("viewController");
        }

        @Override
        public void handle(Uri uri) {
            final String vc = uri.getQueryParameter("vc");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Class clazz = null;
                    try {
                        // vc must be a fully qualified class name; the class is loaded by name and
                        // started as an Activity with the left-slide animation, and an unknown
                        // name is sent to the analytics error report instead of being thrown.
                        clazz = Class.forName(vc);
                        Intent intent = new Intent(activity, clazz);
                        UserIntentHelper.startActivityAnimFromLeft(activity, intent);
                    } catch (ClassNotFoundException e) {
                        MobclickAgent.reportError(activity, "@SchemeHook, can not find class: " + vc);
                    }
                }
            });
        }
    }

    private class ClientInfoHook extends UriHook {
        public ClientInfoHook() {
            super("clientInfo");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The device info string is passed in single quotes as the callback's only
                    // argument.
                    webView.loadUrl(String.format("javascript:%s('%s')", callback, DeviceInfo.getClientInfo()));
                }
            });
        }
    }

    private class CopyHook extends UriHook {
        public CopyHook() {
            super("copy");
        }

        @Override
        public void handle(Uri uri) {
            String data = uri.getQueryParameter("data");
            final String callback = uri.getQueryParameter("callback");
            // Any exception while copying, for example from a missing data parameter, makes the
            // callback receive 0 instead of 1.
            try {
                copyText(data, activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(String.format("javascript:%s(1)", callback));
                    }
                });
            } catch (Exception e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(String.format("javascript:%s(0)", callback));
                    }
                });
            }
        }

        /**
         * Trims the text before putting it on the clipboard, using the text-only ClipboardManager.
         */
        public void copyText(String text, Context context) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text.trim());
        }
    }

    private class PasteHook extends UriHook {
        public PasteHook() {
            super("paste");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clipboard text is inserted into a single-quoted JavaScript string: clipboard
                    // content it's becomes cb('it\'s').
                    String text = getClipboardText(activity);
                    // escaping javascript string: backslashes first, then ' to \'
                    text = text.replace("\\", "\\\\").replace("'", "\\'");
                    webView.loadUrl(String.format("javascript:%s('%s')", callback, text));
                }
            });
        }

        public String getClipboardText(Context context) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return clipboardManager.getText().toString().trim();
        }
    }

    private class CheckAppsHook extends UriHook {
        public CheckAppsHook() {
            super("checkApps");
        }

        @Override
        public void handle(Uri uri) {
            String schemes = uri.getQueryParameter("schemes");
            final String callback = uri.getQueryParameter("callback");
            // schemes is a |-separated list of package names such as a|b|c; empty entries count as
            // not installed, and the package lookups run on the calling thread.
            String[] schemesArray = schemes.split("\\|");
            String installedApps = "";
            for (String scheme : schemesArray) {
                if (TextUtils.isEmpty(scheme)) {
                    // Each entry appends 1\| or 0\|, three characters each, keeping the results in
                    // the same order as the list.
                    installedApps += "0\\|";
                } else {
                    try {
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(scheme, PackageManager.GET_ACTIVITIES);
                        String version = packageInfo.versionName;
                        installedApps += "1\\|";
                    } catch (PackageManager.NameNotFoundException e) {
                        installedApps += "0\\|";
                    }
                }
            }
            // Drops the trailing backslash and bar, so results for installed, installed and
            // missing give cb('1\|1\|0'); inside the JavaScript literal \| reads as a plain |, so
            // the callback gets 1|1|0.
            installedApps = installedApps == null ? installedApps : installedApps.substring(0, installedApps.length() - 2);

            final String finalInstalledApps = installedApps;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(String.format("javascript:%s('%s')", callback, finalInstalledApps));
                }
            });
        }
    }

    private class IsLoginHook extends UriHook {
        public IsLoginHook() {
            super("isLogin");
        }

        @Override
        public void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same reply as checkLogin, under the isLogin target.
                    if (UserManager.isLoggedIn()) {
                        webView.loadUrl(String.format("javascript:%s(1)", callback));
                    } else {
                        webView.loadUrl(String.format("javascript:%s(0)", callback));
                    }
                }
            });
        }
    }

    private class NativeShakeHook extends UriHook {
        public NativeShakeHook() {
            super("native_shake");
        }

        @Override
        public void handle(Uri uri) {
            // Logged-in users are routed through HBRouter to the native shake screen, and others
            // get a login-first toast and the login screen; unlike most hooks, this runs on the
            // calling thread.
            if (UserManager.isLoggedIn()) {
                HBRouter.open(activity, "minebex://bb/user/native_shake");
            } else {
                ToastUtils.showToast(R.string.tips_login_first);
                Intent intent = IntentHelper.getLoginIntent(activity);
                UserIntentHelper.startActivityAnimFromLeft(activity, intent);
            }
        }
    }

    /**
     * 到客服页面
     */
    private class CustomerServiceHook extends UriHook {

        public CustomerServiceHook() {
            super("customerService");
        }

        @Override
        public void handle(Uri uri) {
            final String url = uri.getQueryParameter("url");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logged-in users get url opened in PersistProductWebViewActivity with the
                    // customer-service title and sharing hidden; others are sent to login, and url
                    // is not kept for after login.
                    if (UserManager.isLoggedIn()) {
                        Intent intent = new Intent(activity, PersistProductWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", activity.getString(R.string.my_page_service));
                        intent.putExtra("display_share", false);
                        UserIntentHelper.startWebViewActivity(activity, intent);
                    } else {
                        ToastUtils.showToast(R.string.tips_login_first);
                        Intent intent = IntentHelper.getLoginIntent(activity);
                        UserIntentHelper.startActivityAnimFromLeft(activity, intent);
                    }
                }
            });
        }

    }

    /**
     * 跳转到客服，并发送订单信息
     */
    private class OrderCustomerImHook extends UriHook {

        public OrderCustomerImHook() {
            super("orderCustomerIm");
        }

        @Override
        public void handle(Uri uri) {
            String uid = uri.getQueryParameter("uid");
            String avatar = uri.getQueryParameter("avatar");
            String nick = uri.getQueryParameter("nick");
            String oid = uri.getQueryParameter("oid");
            String gmt = uri.getQueryParameter("gmt");
            String image = uri.getQueryParameter("image");
            String status = uri.getQueryParameter("status");
            // num and totalFee default to 0 when absent; a present but non-numeric value makes
            // Integer.valueOf throw NumberFormatException out of dispatch.
            int num = (null == uri.getQueryParameter("num")) ? 0 : Integer.valueOf(uri.getQueryParameter("num"));
            int totalFee = (null == uri.getQueryParameter("totalFee"))? 0 : Integer.valueOf(uri.getQueryParameter("totalFee"));
            // The other order fields are passed on as received, and may be null; the last argument
            // is fixed at 0.
            UserIntentHelper.jumpToIMAndSendOrder(activity, uid, nick, avatar, oid, gmt, image, status, num, totalFee, 0);
        }

    }

    /**
     * Holder sent as the obj of the what=0 share message; a field is null when its parameter was
     * absent, and callback, when set, already ends in ().
     */
    public static class ShareParams {
        public String url;
        public String title;
        public String smallImage;
        public String largeImage;
        public String description;
        public String callback;
        public String platform;
    }
}
