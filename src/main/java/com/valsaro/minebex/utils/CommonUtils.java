/*
 * Static conversion helpers for money in fen and yuan, screen units and colours, plus clipboard,
 * request-parameter, WeChat install and A/B test checks. Money travels as integer fen and is
 * turned into yuan text here or through AppUtils3. The A/B check combines the signed-in user's id
 * with the configured tests and the comma-separated white list helper.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.AbTest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CommonUtils {

    /**
     * 将分转换成元
     * @param fen 分，如100
     * @return 1.00
     */
    public static String formatYuan(int fen) {
        // Divides as a float, then keeps two decimals: 1250 gives "12.50" and 5 gives "0.05".
        return String.format("%.2f", fen / 100.f);
    }


    /**
     * 将分子和分母按照两位精度输出，多余的零自动抹去
     * @param numerator 分子
     * @param denominator 分母
     * @return String
     */
    public static String formatFraction(int numerator, int denominator) {
        // Exact divisions come back without a decimal point and are left unchanged, so (6, 3)
        // gives "2".
        String text = formatDivision(numerator, denominator, 2);
        if (text.indexOf(".") >= 0) {
            // Walks back from the end past trailing '0' characters and cuts there. (1, 2) gives
            // "0.50" and then "0.5", while (1, 4) keeps "0.25".
            int i = text.length() - 1;
            for (; i >= 0; i--) {
                if (text.charAt(i) != '0') {
                    break;
                }
            }
            i++;
            text = text.substring(0, i);
        }
        return text;
    }

    private static String formatDivision(int numerator, int denominator, int precision) {
        // denominator must be non-zero, because 0 throws ArithmeticException from the remainder.
        if ((numerator % denominator) == 0) {
            return String.valueOf(numerator / denominator);
        } else {
            String format = "%." + precision + "f";
            return String.format(format, numerator / (double) denominator);
        }
    }

    /**
     * 将输入的数字字符串{@param yuan} 由元转换成分
     * @param yuan 元
     * @return 分
     */
    public static int yuanToFen(String yuan) {
        int price = 0;
        if (yuan == null || TextUtils.isEmpty(yuan.trim())) {
            return price;
        }

        try {
            //将元转换为分
            price = new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }
    /** price / unit without trailing zeros, e.g. (1250, 100) gives "12.5". */
    public static String deRound(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    /** price / unit with len decimals, e.g. (85, 10, 1) gives "8.5". */
    public static String deRound(int price, int unit, int len) {
        return AppUtils3.formatDecimal(price, unit, len);
    }

    /** price in cents as yuan, always with the dot and two decimals: 1250 gives "12.50", 1200 "12.00". */
    public static String deRoundWith100AndDot(int price) {
        // Locale.US keeps the dot as the separator whatever the device locale is.
        return String.format(java.util.Locale.US, "%.2f", price / 100.0);
    }

    /**
     * 获取屏幕宽度
     */
    @Deprecated
    public static int getScreenWidth(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Deprecated
    public static int dpToPx(Context context, float dpValue){
        // Adding 0.5f rounds positive values to the nearest pixel. 10 dp at density 2.75 gives
        // 27.5, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp 转换成 px
     */
    public static int spToPx(Context context, float spValue) {
        // Unlike density, scaledDensity includes the user's font-size setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int parseColor(String code) {
        // White is the fallback for empty input and for codes that Color.parseColor rejects.
        int result = Color.WHITE;
        if (!TextUtils.isEmpty(code)) {
            try {
                result = Color.parseColor(code);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 复制到剪切板。因为分别用到不同的方法，所以统一封装
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String text, String label) {
        // Older systems only offer the text ClipboardManager, which takes no label.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    /**
     * 通用网络请求统计，增加router参数。
     */
    @SuppressWarnings("rawtypes")
    public static void addRouterParam(Map params) {
        // The map is changed in place. Nothing is added when no current page is known.
        if (PageInfoManager.getInstance().currentPage != null){
            params.put("router", PageInfoManager.getInstance().currentPage.router);
        }
    }

    /**
     * 是否已安装微信
     */
    public static boolean isWeixinInstalled() {
        // The API object is created, registered, queried and then detached within this call.
        IWXAPI api = WXAPIFactory.createWXAPI(AppGlobals.getApplication().getApplicationContext(),
                com.minebex.common.share.util.ShareConfig.getInstance().getWechatAppId(), false);
        api.registerApp(com.minebex.common.share.util.ShareConfig.getInstance().getWechatAppId());
        boolean installed = api.isWXAppInstalled();
        api.detach();
        //检查微信应用是否被用户停用
        boolean enabled = true;
        try {
            PackageManager pm = AppGlobals.getApplication().getPackageManager();
            // Any enabled-setting value other than 3 counts as enabled. A null PackageManager or
            // an exception during the lookup also leaves enabled true, and the result then depends
            // only on isWXAppInstalled.
            enabled = pm == null || pm.getApplicationEnabledSetting("com.tencent.mm") != 3;
        } catch (Exception e) {
        }
        return installed && enabled;
    }

    /**
     * Whether the signed-in user is in the business A/B test of this name: the user id is
     * white-listed, or the id modulo ab_test_mode (100 when 0) lies strictly between the two modes.
     */
    public static boolean isInBusinessABTest(String business) {
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        List<AbTest> abTests = ConfigManager.getInstance().getBusniessAbTest();
        if (userInfo == null || abTests == null) {
            return false;
        }
        int userId = userInfo.mUId;
        for (AbTest abTest : abTests) {
            if (!TextUtils.equals(business, abTest.business)) {
                continue;
            }
            // The white list is checked before the modes are validated, so a listed user qualifies
            // even when the test has no valid modes.
            if (isInWhiteList(String.valueOf(userId), abTest.white_list)) {
                return true;
            }
            if (abTest.modes == null || abTest.modes.length != 2) {
                continue;
            }
            int mod = abTest.ab_test_mode != 0 ? abTest.ab_test_mode : 100;
            // User 12345 with mode 0 uses 100 and gets value 45. Modes {40, 50} include it, but
            // {45, 50} do not, because both bounds are exclusive.
            int value = userId % mod;
            if (value > abTest.modes[0] && value < abTest.modes[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * id是否在以逗号分隔的白名单中
     */
    public static boolean isInWhiteList(String id, String whiteList) {
        if (!TextUtils.isEmpty(whiteList)) {
            // Entries are compared exactly, without trimming, so the list "1, 2" does not contain
            // "2".
            for (String white : whiteList.split(",")) {
                if (white.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Formats a time in milliseconds with the given SimpleDateFormat pattern, e.g.
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateFormat(long timeMillis, String pattern) {
        // A new SimpleDateFormat is made per call, so no instance of that non-thread-safe class is
        // shared. It uses the default time zone.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(timeMillis));
    }

    /**
     * 按原图宽高比算出宽度为 targetWidth 时的高度；宽度未知（0）时返回 0。
     */
    public static int resizeHeight(int width, int height, int targetWidth) {
        if (width <= 0) {
            return 0;
        }
        // Multiplies before dividing to keep precision: 400x300 scaled to width 200 gives 150. The
        // product height * targetWidth must fit in an int.
        return height * targetWidth / width;
    }
}
