package com.valsaro.minebex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.Calendar;

/**
 * Screen sizes, dp conversion, the app typeface, yuan formatting of prices in fen, list footers,
 * day checks and pager fragment tags. Calls without a context use the application's.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dpToPx(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dipToPx(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dp(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int pxToDp(Context context, float px) {
        return AppUtils3.pxToDp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }

    public static int getScreenWidth() {
        return AppUtils3.getScreenWidth(AppGlobals.getApplication());
    }

    public static int getScreenHeight(Context context) {
        return AppUtils3.getScreenHeight(context);
    }

    /** Scroll distance past which a page offers its back-to-top button: one screen height. */
    public static int getScrollThreshold(Context context) {
        return getScreenHeight(context);
    }

    public static int getScreenHeight() {
        return AppUtils3.getScreenHeight(AppGlobals.getApplication());
    }

    /** The status bar height the system declares; 0 when it declares none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppGlobals.getApplication());
    }

    public static int getActionBarHeight(Context context) {
        return AppUtils3.getActionBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return AppUtils3.getNavigationBarHeight(context);
    }

    /** The app's price typeface, see {@link FontManager}. */
    public static Typeface getTypeface(Resources res) {
        return FontManager.getTypeface(res);
    }

    public static Typeface getTypeface(Resources res, int style) {
        return FontManager.getTypeface(res, style);
    }

    public static Typeface getTabTypeface(Resources res) {
        return FontManager.getTypeface(res);
    }

    /** price / unit without trailing zeros, e.g. (1250, 100) gives "12.5". */
    public static String formatPrice(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    /** A price in fen as yuan, e.g. 1250 gives "12.5". */
    public static String formatPrice(int price) {
        return formatPrice(price, 100);
    }

    public static String formatCents(int cents) {
        return formatPrice(cents, 100);
    }

    public static String centsToYuan(int cents) {
        return formatPrice(cents, 100);
    }

    /**
     * The largest centred circle of the bitmap as a new square bitmap with a transparent outside,
     * or null for a null bitmap.
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /** The number in text, or 0 when it is not one. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app's launcher icon drawable. */
    public static int getLauncherIcon() {
        return AppUtils3.getIconResId(AppGlobals.getApplication());
    }

    /** The small icon of the app's notifications: the app icon. */
    public static int getNotificationIcon() {
        return getLauncherIcon();
    }

    public static String getShareChannelName(int channel) {
        return AppUtils3.getShareChannelName(channel);
    }

    /** findViewById typed as the caller's field. */
    @SuppressWarnings("unchecked")
    public static <T> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /**
     * Binds the project's image loader in context to imageView, showing its default placeholder,
     * before the adapter's rows load their own images.
     */
    public static void initImageLoader(RecyclerView.Adapter<?> adapter, ImageView imageView, Context context) {
        ImageLoader.with(context).withPlaceholder().into(imageView);
    }

    /** Adds footer once to the list inside listView, spanning its width. */
    public static void addFooter(PullToRefreshListView listView, View footer, Context context) {
        ListView list = listView.getRefreshableView();
        if (footer.getParent() == null) {
            footer.setLayoutParams(new android.widget.AbsListView.LayoutParams(getScreenWidth(context), -2));
            list.addFooterView(footer, null, false);
        }
    }

    /** Whether the time in seconds falls on the current calendar day. */
    public static boolean isToday(long seconds) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    /** The tag FragmentPagerAdapter gives the fragment with this id in the pager. */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /** Whether the online config turns on the feature switch of this key; off when absent. */
    public static boolean isFeatureEnabled(String key) {
        Boolean enabled = ConfigManager.getInstance().getValueForKey(key, Boolean.class, Boolean.FALSE);
        return enabled != null && enabled;
    }

    /** Puts text on the system clipboard under the given label. */
    public static void copyText(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
