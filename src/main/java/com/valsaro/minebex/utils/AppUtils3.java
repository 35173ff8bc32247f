/*
 * Static Android helpers used across the app: bitmap sampling and decoding, view capture,
 * conversion between dp and pixels, screen and bar size lookups, clipboard and task execution,
 * number, money and date formatting, and price text styling. Every member is static, and the only
 * shared state is the reflected TextLine cache field, resolved once in the static initializer and
 * read by clearCachedTextLines. Several helpers chain: the formatting helpers build on
 * formatDecimal, the scaling helpers on proportionalValue, parseEditableInt on parseIntSafe, and
 * captureViewBitmap on getScreenWidth and dpToPx. dpToPx(float), scaleToScreenWidth and
 * getAppIconResId take the application from AppGlobals instead of a Context argument.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.InputMethodManager;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.host.HostSwitchManager;
import com.valsaro.minebex.imageloader.okhttp.OkHttpImageConfig;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"deprecation"})
public class AppUtils3 {

    // Reflected handle to the platform's static TextLine.sCached array; it stays null when the
    // lookup fails, which turns clearCachedTextLines into a no-op.
    private static final Field textLineCache;

    static {
        // Any failure, such as a missing class or field or refused access, is only printed and
        // leaves field null, so the final field is still assigned exactly once.
        Field field = null;
        try {
            field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textLineCache = field;
        new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * 计算图片采样率
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize;
        // Returns 1 when the image already fits both targets; otherwise it takes the smaller
        // rounded ratio. Example: 4000x3000 with targets 1000x1000 gives widthRatio 4 and
        // heightRatio 3, so the result is 3. When only one side is oversized, the other ratio can
        // round to 0, e.g. height 400 against 1000 gives round(0.4) = 0.
        if (height <= reqHeight && width <= reqWidth) {
            inSampleSize = 1;
        } else {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // 获取windows中最顶层的view
        Rect rect = new Rect();
        // The top of the window's visible frame is taken as the status bar height; when it reads 0
        // the reflected platform dimen is used instead.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 得到statusBarHeight通知栏的高度
        statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                int status_bar_height;
                // Fallback: instantiates the internal dimen class, reads its status_bar_height
                // field as a resource id and resolves that to pixels; every failure is printed and
                // leaves the result at 0.
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                status_bar_height = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(status_bar_height);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static String makeSwitcherTag(int viewId, long id) {
        // Same tag format that FragmentPagerAdapter assigns to its fragments, so passing the pager
        // id and item id lets a caller look up that fragment by tag.
        return "android:switcher:" + viewId + ":" + id;
    }

    public static Bitmap decodeSampledBitmap(Context context, String fileName, int width, int height)
            throws IOException {
        InputStream stream;
        boolean isContentUri = fileName.startsWith("content://");
        if (!isContentUri) {
            if (fileName.startsWith("file://")) {
                fileName = fileName.replace("file://", "");
            }
            File file = new File(fileName);
            // Only the file path branch checks existence up front; a missing file throws
            // FileNotFoundException before anything is decoded.
            if (!file.exists()) {
                throw new FileNotFoundException("invalid image file");
            }
            stream = new FileInputStream(file);
        } else {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(fileName);
            stream = resolver.openInputStream(uri);
        }
        final Options options = new Options();
        // The first pass decodes bounds only, filling outWidth and outHeight without allocating
        // pixels; it consumes the stream, hence the reopen below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        if (stream != null) {
            stream.close();
        }
        // Sampling is delegated to BitmapUtils2 with -1 and the pixel budget width*height, e.g.
        // 1080 and 1920 pass 2073600.
        options.inSampleSize = BitmapUtils2.calculateInSampleSize(options, -1, width * height);
        options.inJustDecodeBounds = false;
        // The second pass reopens the same source, since the first stream was read and closed, and
        // decodes the pixels at the chosen sample size.
        if (!isContentUri) {
            File file = new File(fileName);
            stream = new FileInputStream(file);
        } else {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(fileName);
            stream = resolver.openInputStream(uri);
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context ctx, String text, String label) {
        // API 11 and up use ClipData, so the label is attached; older devices use the text
        // clipboard, which stores the text only and ignores label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard;
            clipboard = (android.text.ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    public static View findToolbar(Activity activity) {
        Resources res = activity.getResources();
        // Resolves the id named toolbar in the app's own package at runtime; getIdentifier yields
        // 0 when no such id exists.
        int id = res.getIdentifier("toolbar", "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static void executeTask(AsyncTask task) {
        // Runs on the shared thread pool, so tasks run in parallel instead of queuing on the
        // serial executor that execute() uses.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressWarnings("unchecked")
    public static <T> void executeTask(AsyncTask task, T... params) {
        // Same as above, passing params through to doInBackground.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * 解析Editable中的Int
     *
     * @return
     */
    public static final int parseEditableInt(Editable text) {
        // A null Editable gives 0; otherwise parsing and its fallbacks are those of parseIntSafe.
        return (null == text ? 0 : parseIntSafe(text.toString()));
    }

    /**
     * 解析输入价格，成分，如23.6，返回2360
     *
     * @param text
     * @return
     */
    public static final int parseMoneyToCents(Editable text) {
        // text must be non-null; blank input gives 0.
        String price = text.toString();
        if (TextUtils.isEmpty(price.trim())) {
            return 0;
        }
        // BigDecimal keeps the decimal exact, so 23.6 becomes exactly 2360 rather than a float
        // product. intValue drops any fraction of a cent, e.g. 1.239 gives 123. Non-numeric text
        // throws NumberFormatException to the caller.
        return new BigDecimal(price).multiply(new BigDecimal(100)).intValue();
    }

    /**
     * 安全将字符串转换为Int
     *
     * @param intStr
     * @return int
     */
    public static final int parseIntSafe(final String intStr) {
        try {
            // Null, empty or whitespace-only input returns 0 without parsing. Other input is
            // parsed untrimmed, so surrounding spaces or a non-integer fall into the catch and
            // also give 0.
            if (TextUtils.isEmpty(intStr) || TextUtils.isEmpty(intStr.trim())) {
                return 0;
            } else {
                return Integer.parseInt(intStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values: 10dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int)( dp * density + 0.5f);
    }

    /**
     * dp 转 px
     * @param dp
     * @return
     */
    public static int dpToPx(float dp) {
        // Uses the application's resources, for callers with no Context at hand.
        Application application = AppGlobals.getApplication();
        float density = application.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100px at density 3 is 33.33, plus 0.5 truncates to 33.
        return (int)( px / density + 0.5f);
    }

    /**
     * 显示软键盘
     *
     * @param ctx
     * @param view
     */
    public static final void showSoftInput2(Context ctx, View view) {
        ((InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /**
     * 隐藏软键盘
     *
     * @param ctx
     * @param contentView
     */
    public static final void hideSoftInput(Context ctx, View contentView) {
        ((InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromInputMethod(contentView.getWindowToken(), 0);
    }

    /**
     * 然该方法仅仅在法清除，TextLine.sCached 中缓存的 Textline对象，对象内部的TextPaint等对象仍然还被文件等资源引用
     */
    public static void clearCachedTextLines() {
        // Nothing to clear when the reflective lookup failed in the static initializer.
        if (textLineCache == null) return;
        Object cached = null;
        try {
            // sCached is static, so the field is read with a null receiver; a failed read leaves
            // cached null and skips the loop.
            cached = textLineCache.get(null);
        } catch (Exception ignored) {
        }
        if (cached != null) {
            // java.lang.reflect.Array is used because the element type is only known through
            // reflection; every slot is set to null so the cache no longer holds its TextLine
            // instances.
            int length = Array.getLength(cached);
            for (int i = 0; i < length; i++)
                Array.set(cached, i, null);
        }
    }

    /**
     * 获取当前进程名
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        // 获取当前进程信息
        int pid = android.os.Process.myPid();
        // Returns null when the service or its process list is unavailable.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        // Matches this process's pid against the running app processes; no match returns null.
        for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 初始化图片加载配置
     */
    public static void initImageLoaderConfig() {
        // Values are read once per call and pushed into the image loader, the OkHttp image config
        // and the host switch manager.
        ConfigManager cm = ConfigManager.getInstance();
        boolean isUseWebP = cm.isUseWebP();

        ImageLoader.setUseWebP(isUseWebP);
        // The okhttp_switch key defaults to 1, so OkHttp image loading stays enabled unless config
        // stores another value.
        OkHttpImageConfig.setEnabled(cm.getValueForKey("okhttp_switch", Integer.class, 1) == 1);
        ImageLoader.setWebpConfig(cm.getWebpConfig());
        // 是否开启换域
        HostSwitchManager.getInstance().hostSwitchEnabled = cm.isOpenHostSwitch();
    }

    /**
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // A null context yields 0 rather than an exception; the width is in raw pixels from the
        // current display metrics.
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     * @param context
     * @return
     */

    public static int getScreenHeight(Context context) {
        // A null context gives 0, as in getScreenWidth.
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The navigation bar height the system declares; 0 when the device shows no navigation bar. */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // If the platform bool config_showNavigationBar exists and is false, no bar is shown. When
        // that resource is absent (id 0), the check is skipped and the declared height is used.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 获取应用的图标资源
     * @return
     */
    @Deprecated
    public static int getAppIconResId() {
        // Resolves against the application from AppGlobals; getIconResId does the lookup.
        return getIconResId(AppGlobals.getApplication());
    }

    /**
     * 获取应用的图标资源
     * @param context
     * @return
     */
    public static int getIconResId(Context context) {
        String packageName = context.getPackageName();
        // Looks up the drawable named icon in the app package; returns 0 when none exists.
        return context.getResources().getIdentifier("icon", "drawable", packageName);
    }

    public static String formatDecimal(int a, int unit, int len) {
        String r = null;
        // Exact multiples print as an integer with no decimals; anything else gets len decimals.
        // With unit 100 and len 2, 1500 gives 15 and 1550 gives 15.50. String.format uses the
        // default locale.
        if (a % unit == 0) {
            r = String.valueOf(a / unit);
        } else {
            r = String.format("%." + len + "f", a / (double)unit);
        }
        return r;
    }

    /**
     * 格式化为人民币
     * @param a
     * @return
     */
    public static String formatCentsAsYuan(int a) {
        // Divides cents by 100 as a float and prints two decimals: 1999 gives 19.99.
        return String.format("%.2f", (float)a / 100f);
    }

    /**
     * 返回没有.00的后缀
     * @param a
     * @return
     */
    public static String formatTrimmedDecimal(int a, int unit) {
        String s = formatDecimal(a, unit, 2);
        // Only strings with a decimal point are trimmed, so an integer like 100 keeps its zeros.
        // Example: 1550 with unit 100 is formatted as 15.50, the trailing 0 is dropped, and the
        // result is 15.5.
        if (s.indexOf(".") >= 0) {
            int len = s.length() - 1;
            while (s.charAt(len) == '0') {
                len--;
            }
            s = s.substring(0, len + 1);
        }
        return s;
    }

    /**
     * 格式化大于一万的数字，转换成x.x万的格式
     * @param a
     * @param t
     * @return
     */
    public static String formatWan(int a, int t) {
        // Values below threshold t print as they are. Otherwise the value is divided by 10000 with
        // one decimal and suffixed with 万: 123456 gives 12.3万, and 20000 gives 2万 because exact
        // multiples drop the decimal.
        if (a < t) {
            return String.valueOf(a);
        } else {
            return formatDecimal(a, 10000, 1) + "万";
        }
    }

    /**
     * 以如下形式显示时间：yyyy.MM.dd HH:mm
     * @param timeStamp 时间戳，单位秒
     * @return
     */
    public static String formatDateTimeDot(long timeStamp) {
        // Seconds are multiplied by 1000 into milliseconds. A new formatter per call avoids
        // sharing one SimpleDateFormat, which is not thread-safe, and it uses the default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return format.format(new Date(timeStamp * 1000));
    }

    /**
     * 以如下形式显示时间：yyyy-MM-dd HH:mm
     * @param timeStamp 时间戳，单位秒
     * @return
     */
    public static String formatDateTime(long timeStamp) {
        // Same as formatDateTimeDot, but with a dash-separated date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(timeStamp * 1000));
    }

    /**
     * 测试url是否可以用
     * @param url
     * @return
     */
    public static boolean isAvailable(String url, Context context) {
        // The result is whatever the shared UrlRouter returns from route for this url and context.
        return UrlRouter.getInstance().route(url, context);
    }

    public static void logAnalytics(String loginfo) {
        // The message is prefixed with [E] and the current time formatted by TimeUtils, then
        // stored as the analyser's user id and logged under the analyse tag.
        String info = "[E]" + TimeUtils.formatDateTimeSeconds(System.currentTimeMillis()) + " " + loginfo;
        AnalyseManager.getAnalyser().setUserId(info);
        Logger.error("analyse", info);
    }

    /**
     * 生成价格Spannable
     * @return
     */
    public static SpannableStringBuilder buildPriceSpannable(Context context, String raw, boolean useKAITI) {
        // Null or empty input yields an empty builder with no spans.
        if (TextUtils.isEmpty(raw)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        // Only when useKAITI is set, the whole string gets the default typeface through
        // CustomTypefaceSpan, plus bold.
        if (useKAITI) {
            Resources res = context.getResources();
            Typeface tf = Typeface.DEFAULT;
            ssb.setSpan(new CustomTypefaceSpan("", tf), 0, raw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, raw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A dash, or failing that a tilde, marks a price range. It only counts when it sits past
        // position 0; then the loop styles two halves, otherwise one.
        int index = raw.indexOf("-");
        if (index < 0) {
            index = raw.indexOf("~");
        }
        int len = index > 0 ? 2 : 1;
        // Worked example for ￥12.50-￥30.00 (length 13, dash at 6): pass 0 covers [0,6), and pass 1
        // covers [7,13) after sizing the dash itself at 11sp. In pass 0 the yen sign [0,1) gets
        // 11sp and start moves to 1; the first digit [1,2) gets 11sp, the integer part [1,3) 16sp
        // and the decimals [3,6) 11sp. Pass 1 repeats with the yen sign at 7, integer part [8,10)
        // and decimals [10,13).
        for (int i = 0; i < len; i++) {
            int end = raw.length();
            int start = 0;
            if (index > 0) {
                if (i != 0) {
                    end = raw.length();
                    start = index + 1;

                    AbsoluteSizeSpan sSpan = new AbsoluteSizeSpan(11, true);
                    ssb.setSpan(sSpan, index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    start = 0;
                    end = index;
                }
            }

            // When a yen sign occurs inside the current half, the character at start gets 11sp and
            // start moves past it.
            int index2 = raw.indexOf("￥", start);
            if (index2 >= 0 && index2 < end) {
                AbsoluteSizeSpan sSpan = new AbsoluteSizeSpan(11, true);
                ssb.setSpan(sSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += 1;
            }

            // 首位字符
            AbsoluteSizeSpan sSpan = new AbsoluteSizeSpan(11, true);
            ssb.setSpan(sSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The integer part runs from start to the first dot after start, capped at end, so a
            // dot in the second half does not cut the first half; with no dot, the whole half is
            // the integer part.
            index2 = raw.indexOf(".", start);
            // 整数部分的结束位置
            int integerEnd;
            if (index2 > end) {
                integerEnd = end;
            } else {
                integerEnd = index2 > 0 ? index2 : end;
            }

            sSpan = new AbsoluteSizeSpan(16, true);
            ssb.setSpan(sSpan, start, integerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The decimal point and the digits after it are sized 11sp only when the dot lies
            // within this half.
            if (index2 > 0 && index2 < end) {
                sSpan = new AbsoluteSizeSpan(11, true);
                ssb.setSpan(sSpan, index2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * 找到action bar 高度
     * @param context
     * @return
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Uses the theme's actionBarSize attribute from the base module's R. When the theme does
        // not define it, the height falls back to 44dp, e.g. 132px at density 3.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        } else {
            actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * 根据id 找到View
     * @param parent
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings({"unchecked"})
    public static <T> T findView(View parent, int id) {
        // Unchecked cast: the type is inferred from the caller's assignment, so a mismatch throws
        // ClassCastException there, and a missing id returns null.
        T t = (T) parent.findViewById(id);
        return t;
    }

    /**
     * 根据id 找到View
     * @param parent
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings({"unchecked"})
    public static <T> T findView(Activity parent, int id) {
        // Same cast behaviour as the View variant.
        T t = (T) parent.findViewById(id);
        return t;
    }

    /**
     * 根据屏幕宽度放大
     *
     * @param source    原始值
     * @param sourceDiv 设计时屏幕宽度
     * @return
     * @des 将原始值按比例放大
     */
    public static int scaleToScreenWidth(int source, int sourceDiv) {
        Application application = AppGlobals.getApplication();
        // The width comes from the application's display metrics, so this needs no Context.
        int width = getScreenWidth(application);
        // The result is screen width * sourceDiv / source, truncated. For example, source 375 and
        // sourceDiv 100 on a 1080px screen give 1080 * 0.2667 = 288; non-positive arguments give
        // 0.
        return proportionalValue(source, sourceDiv, width, 0);
    }

    /**
     * 根据比例扩大
     *
     * @param source    原始值
     * @param sourceDiv 设计时width
     * @param div       当前的width
     * @return
     */
    public static int scaleValue(int source, int sourceDiv, int div) {
        // Computes div * sourceDiv / source, truncated; 0 when source or sourceDiv is not
        // positive.
        return proportionalValue(source, sourceDiv, div, 0);
    }

    public static int parseIntDefaultZero(String str) {
        // Unlike parseIntSafe, this catches every exception, so a null string also gives 0.
        return parseIntOrDefault(str, 0);

    }

    private static int parseIntOrDefault(String str, int defVal) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * View转出图片
     *
     * @param context
     * @param snapView
     * @return
     */
    public static Bitmap captureViewBitmap(Context context, View snapView) {

        if (snapView == null) {
            return null;
        }
        // snapView.getWidth() 由于没有显示出来，所以这个值会是0
        snapView.measure(MeasureSpec.makeMeasureSpec(getScreenWidth(context), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(context, 900), MeasureSpec.AT_MOST));
        // Width is forced to the screen width and height is capped at 900dp; the view is then laid
        // out at the origin so draw has real bounds.
        snapView.layout(0, 0, snapView.getMeasuredWidth(), snapView.getMeasuredHeight());
        final float MAX_W = 640; // 图片最大宽度

        // Output width is fixed at 640px, with the height scaled by the same factor: a measured
        // 1080x2000 gives scale 0.593 and a 640x1185 bitmap. canvas.scale lets the view draw at
        // full size into the smaller bitmap.
        float scale = MAX_W / snapView.getMeasuredWidth();
        Bitmap bitmap = Bitmap.createBitmap((int)(snapView.getMeasuredWidth() * scale),
                (int)(snapView.getMeasuredHeight() * scale),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        snapView.draw(canvas);

        return bitmap;
    }

    private static int proportionalValue(int source, int sourceDiv, int div, int target) {
        // Falls back to target when either source or sourceDiv is not positive, which also avoids
        // dividing by zero.
        if (source > 0 && sourceDiv > 0) {
            float rate = 1.0f * sourceDiv / source;
            float value = div * rate;
            return (int)value;
        } else {
            return target;
        }
    }

    /**
     * 根据分享的channel得到name
     * @param channel
     * @return
     */
    public static String getShareChannelName(int channel) {
        // Maps fixed share channel codes to display labels; codes not listed return an empty
        // string.
        String chaName = "";
        switch (channel) {
            case 2:
                chaName = "微信好友";
                break;
            case 3:
                chaName = "朋友圈";
                break;
            case 5:
                chaName = "QQ";
                break;
            case 1:
                chaName = "QQ空间";
                break;
            case 4:
                chaName = "新浪微博";
                break;
            case 6:
                chaName = "复制信息";
                break;
            case 11:
                chaName = "保存图片";
                break;
            case 12:
                chaName = "微信小程序";
                break;
            case 15:
                chaName = "打开微信";
                break;
        }
        return chaName;
    }
}
