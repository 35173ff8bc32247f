/*
 * Formatting and view helpers for the tuan screens, built on CommonUtils. The text helpers build
 * styled CharSequences: sized and coloured spans, countdown strings and counts shown in 万 units
 * from 10000 up. Other helpers cover screen size, a stretched nine-patch bitmap, notice status
 * through ActionRouter, restarting an activity and sizing a logo.
 */
package com.valsaro.minebex.tuan.support;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.model.BizLogoImage;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;

import java.text.DecimalFormat;

/**
 * 拼团辅助
 */
public class TuanUtils extends CommonUtils {

    /**
     * Pattern 0.0 prints exactly one decimal place, so 12345 becomes 1.2 before the 万 suffix is
     * added.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /** 屏幕宽度 */
    public static int getScreenWidth() {
        // Delegates to the Context overload inherited from CommonUtils, passing the application
        // context.
        return getScreenWidth(AppHelper.getApplication());
    }

    /** 屏幕高度 */
    public static int getScreenHeight() {
        return DisplayUtils.getScreenHeight(AppHelper.getApplication());
    }

    /**
     * 不同尺数的字体绘制。<br>
     * 首个字符以及小数点之后的文字使用指定字号，<br>
     * 使用{@link AbsoluteSizeSpan}<br>
     *
     * @param text 需要绘制得文字
     * @param size 字号(dp)
     */
    public static SpannableString createSizedSpan(String text, float size) {
        SpannableString spannableString = null;
        // Null or empty text returns null instead of an empty span.
        if (!TextUtils.isEmpty(text)) {
            spannableString = new SpannableString(text);
            // The first character and everything after the first dot get the given size, and the
            // characters between keep their normal size. For example, in 99.50 only the first 9
            // and the 50 are resized.
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(size)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (text.contains(".")) {
                int start = text.indexOf(".") + 1;
                int end = text.length();
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 将.9图绘制为指定尺寸的Bitmap
     */
    public static Bitmap createNinePatchBitmap(int id, int width, int height, Context context) {
        Resources resources = context.getResources();
        // The resource must be a nine-patch, because the chunk read from the decoded bitmap tells
        // the drawable how to stretch.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        drawable.setBounds(0, 0, width, height);
        // The result is a new ARGB_8888 bitmap of width by height, drawn from the stretched
        // drawable.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    public static SpannableStringBuilder buildGrabbedLabel(int sold) {
        // Example: 12 gives 12人已抢, with 12人 drawn in the given colour.
        return buildColoredSuffix(formatPeopleCount(sold), "已抢", 0xFF4D7DFF);
    }

    /**
     * 在文字后面附上文字，并设置原文字的颜色
     * @param text 文字
     * @param suffix 附上得文字
     * @param color 原文字的颜色
     */
    public static SpannableStringBuilder buildColoredSuffix(String text, String suffix, int color) {
        SpannableStringBuilder ssb = null;
        if (!TextUtils.isEmpty(text)) {
            String buy = text + suffix;
            ssb = new SpannableStringBuilder(buy);
            int len = text.length();
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // Only the original text is coloured. EXCLUSIVE_INCLUSIVE also colours text later
            // inserted right after it, but the suffix already present stays uncoloured.
            ssb.setSpan(span, 0, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * 时间格式化 x天xx时xx分xx秒
     * @param string 前置文字
     * @param seconds 时长
     * @return 返回格式：x天xx时xx分xx秒；当天数位0天直接不显示
     */
    public static CharSequence formatCountdownWithDays(String string, long seconds) {
        return formatCountdown(string, seconds, true);
    }

    /**
     * 格式化时长
     * @param string 前置文字
     * @param seconds 时长
     * @param showSecond 是否显示秒
     */
    public static CharSequence formatCountdown(String string, long seconds, boolean showSecond) {
        // The sign is dropped, so an overdue time formats like the same amount of time remaining.
        if (seconds < 0) seconds = -seconds;

        // Example: 90061 s is 1 day, leaving 3661 s, which is 1 hour, 1 minute and 1 second, so
        // the text is 1天01时01分01秒. With showSecond false the seconds are dropped, not rounded.
        long day = seconds / (3600 * 24);
        long sForHour = seconds - day * 3600 * 24;
        long hour = sForHour / 3600;
        long sForMin = sForHour - hour * 3600;
        long min = sForMin / 60;
        long second = sForMin - min * 60;

        StringBuilder sb = new StringBuilder();

        // Days are left out when zero, but hours and minutes are always printed with two digits.
        if (day != 0) {
            String dayTime = day + "天";
            sb.append(dayTime);
        }

        String hourTime = String.format("%02d", hour) + "时";
        sb.append(hourTime);

        String minTime = String.format("%02d", min) + "分";
        sb.append(minTime);

        if (showSecond) {
            String secondTime = String.format("%02d", second) + "秒";
            sb.append(secondTime);
        }

        return new SpannableStringBuilder(string + sb.toString());
    }

    /**
     * 短格式化时长
     */
    public static CharSequence formatShortCountdown(String string, long seconds) {
        if (seconds < 0) seconds = -seconds;

        // Hours are not split into days, so 90061 s gives 25:01:01. Under one hour the hour part
        // is left out, so 61 s gives 01:01.
        long hour = seconds / 3600;
        long sForMin = seconds - hour * 3600;
        long min = sForMin / 60;
        long second = sForMin - min * 60;

        StringBuilder sb = new StringBuilder();

        if (hour > 0) {
            String hourTime = String.format("%02d", hour);
            sb.append(hourTime).append(":");
        }

        String minTime = String.format("%02d", min);
        sb.append(minTime).append(":");

        String secondTime = String.format("%02d", second);
        sb.append(secondTime);

        return new SpannableStringBuilder(string + sb.toString());
    }

    public static String formatGrabbedCount(int sold) {
        return formatCount(sold, "件已抢");
    }


    public static String formatPeopleCount(int count) {
        return formatCount(count, "人");
    }


    /**
     * 格式化计算
     * @param count 数值
     * @param rear 末尾文字
     * @return 返回末尾拼接好的文字
     */
    public static String formatCount(int count, String rear) {
        if (rear == null) {
            rear = "";
        }

        String countStr = "";
        // Counts below 10000, including negative ones, are printed as they are; for example, 9999
        // with 人 gives 9999人.
        if (count < 10000) {
            countStr = count + rear;
        } else {
            // 一万及以上以x.x万显示
            float k10k = (float) count / (float) 10000;
            countStr = decimalFormat.format(k10k) + "万" + rear;
        }

        return countStr;
    }

    /**
     * 检测通知状态
     * @param iid 商品ID
     * @return 返回通知状态
     */
    public static boolean isNoticeEnabledFor(String iid) {
        // The string id is converted with DisplayUtils.parseInt before the lookup.
        return queryNoticeStatus(DisplayUtils.parseInt(iid));
    }

    public static boolean queryNoticeStatus(int iid) {
        Object o = ActionRouter.executeAction(String.format("beibeiaction://minebex/notice_status?iid=%d", iid));
        // Only a Boolean true from the action counts as enabled; null or any other result gives
        // false.
        return (o instanceof Boolean) && (Boolean) o;
    }

    /**
     * 系统版本是否5.0或以上
     */
    public static boolean supportsLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 重启
     */
    public static void restartActivity(Activity context) {
        if (context == null)
            return;
        Intent intent = context.getIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // Turns off the exit animation, relaunches the same intent with
        // FLAG_ACTIVITY_NO_ANIMATION, and only then finishes this instance.
        context.overridePendingTransition(0, 0);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Shows the loaded logo in logoView at half its configured size in dp, capped at maxHeight
     * with the aspect ratio kept.
     */
    public static void showLogo(ImageView logoView, BizLogoImage logo, int maxHeight, Bitmap bitmap) {
        // Example: if half the configured size converts to 200 by 80 px and maxHeight is 60, the
        // width scales by 60/80 to 150 and the height becomes 60.
        int logoHeight = AppUtils3.dpToPx(logo.mHeight / 2f);
        int logoWidth = AppUtils3.dpToPx(logo.mWidth / 2f);
        if (logoHeight > maxHeight) {
            logoWidth = (int) (logoWidth * ((float) maxHeight / logoHeight));
            logoHeight = maxHeight;
        }
        // Needs logoView to have layout params already. They are changed in place, which is why
        // requestLayout follows.
        logoView.getLayoutParams().height = logoHeight;
        logoView.getLayoutParams().width = logoWidth;
        logoView.setImageBitmap(bitmap);
        logoView.requestLayout();
    }
}
