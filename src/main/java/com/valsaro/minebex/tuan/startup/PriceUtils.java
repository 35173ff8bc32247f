package com.valsaro.minebex.tuan.startup;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valsaro.minebex.model.BizLogoImage;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo;

/**
 * 团购页面的尺寸、倒计时与顶栏 logo 工具
 */
public class PriceUtils extends TuanUtils {

    public static int dip2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return AppUtils3.pxToDp(context, px);
    }

    public static int getScreenHeight(Context context) {
        return AppUtils3.getScreenHeight(context);
    }

    /**
     * price in units of 1/unit, without trailing zeros: 1250 with unit 100 gives "12.5".
     */
    public static String formatPrice(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment at id in the pager viewId.
     */
    public static String makeFragmentTag(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }

    /**
     * Immersive top bars need Lollipop.
     */
    public static boolean isImmersive() {
        return supportsLollipop();
    }

    public static boolean isLowMachine() {
        return DeviceInfo.isLowMachine();
    }

    /**
     * x天xx时xx分xx秒 after the prefix.
     */
    public static CharSequence formatCountDown(String prefix, long seconds) {
        return formatCountdownWithDays(prefix, seconds);
    }

    /**
     * [hh:]mm:ss after the prefix.
     */
    public static CharSequence formatLimitCountDown(String prefix, long seconds) {
        return formatShortCountdown(prefix, seconds);
    }

    /**
     * The .9 drawable id drawn at width x height.
     */
    public static Bitmap decodeScaledBitmap(int id, int width, int height, Context context) {
        return createNinePatchBitmap(id, width, height, context);
    }

    /**
     * Shows the loaded logo in logoView at half its configured size in dp, capped at maxHeight
     * with the aspect ratio kept.
     */
    public static void showLogo(ImageView logoView, BizLogoImage logo, int maxHeight, Bitmap bitmap) {
        int logoHeight = AppUtils3.dpToPx(logo.mHeight / 2f);
        int logoWidth = AppUtils3.dpToPx(logo.mWidth / 2f);
        if (logoHeight > maxHeight) {
            logoWidth = (int) (logoWidth * ((float) maxHeight / logoHeight));
            logoHeight = maxHeight;
        }
        logoView.getLayoutParams().height = logoHeight;
        logoView.getLayoutParams().width = logoWidth;
        logoView.setImageBitmap(bitmap);
        logoView.requestLayout();
    }

    public static void applyTopBarLogo(ImageView logoView, BizLogoImage logo, int maxHeight, Bitmap bitmap) {
        showLogo(logoView, logo, maxHeight, bitmap);
    }
}
