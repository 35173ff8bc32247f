/*
 * Reads the theme from ConfigManager and turns it into navigation-bar, loop-area, icon and
 * tab-area colours and images, falling back to default colours or null whenever the theme is
 * absent, outside its time window or fails its validity check. isThemeValid is the gate each
 * getter checks first; it compares the theme's begin and end, in seconds, against the server clock
 * from TimeUtils. Gradient backgrounds always have two colours, built by createGradientDrawable
 * with a per-colour fallback to the given defaults.
 */
package com.valsaro.minebex.theme;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ThemeModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

/**
 * 主题助手类，包括导航栏背景、导航栏上图标和字体颜色的设置
 *
 */
public final class ThemeHelper {

    /**
     * 检查主题是否可用
     */
    public static boolean isThemeValid() {
        ThemeModel theme = ConfigManager.getInstance().getTheme();
        if (theme == null) {
            return false;
        }
        // 将主题生效和截至时间考虑进去
        if (!isInTimeWindow(theme.mBegin, theme.mEnd)) {
            return false;
        }
        if (!theme.isValidity()) {
            return false;   // 判断主题有效期
        }
        return true;
    }

    /**
     * 检查当前时间是否在开始和结束时间内
     */
    private static boolean isInTimeWindow(long beginTime, long endTime) {
        // A begin or end of zero or below counts as unset and rejects the theme rather than
        // leaving the window open-ended.
        if (beginTime <= 0 || endTime <= 0) {
            return false;
        }

        // Server milliseconds are divided by 1000, so begin and end are compared as whole seconds,
        // and both bounds are inclusive. Example: begin 100 and end 200 accept any now from 100
        // through 200.
        long now = TimeUtils.getServerTimeMillis() / 1000;
        if (beginTime > now) {
            return false;
        }
        if (now > endTime) {
            return false;
        }
        return true;
    }


    /* 导航栏 */

    public static GradientDrawable createNavigationBarBackground() {
        // Short-circuit order matters: when the theme is null, isThemeValid already returns false,
        // so getTheme().mNavigationBar is never read on a null theme.
        if (!isThemeValid() || ConfigManager.getInstance().getTheme().mNavigationBar == null
                || !ConfigManager.getInstance().getTheme().mNavigationBar.isValidity()) {
            int[] colors = new int[2];
            colors[0] = Color.parseColor("");
            colors[1] = Color.parseColor("");
            return new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        }
        // Colour parsing and fallbacks are left to createGradientDrawable.
        return createGradientDrawable(ConfigManager.getInstance().getTheme().mNavigationBar.mBgColors, "", "");
    }

    public static String getNavigationBarImage() {
        if (!isThemeValid()) {
            return null;
        }
        ThemeModel themeModel = ConfigManager.getInstance().getTheme();
        // An empty mBgImg is returned as null, so callers need only test for null.
        if (themeModel == null || themeModel.mNavigationBar == null || TextUtils.isEmpty(themeModel.mNavigationBar.mBgImg)) {
            return null;
        }
        return themeModel.mNavigationBar.mBgImg;
    }

    /* Loop 区域 */

    public static GradientDrawable createLoopBackground() {
        // Same gate and short-circuit order as the navigation-bar background, applied to the mLoop
        // section.
        if (!isThemeValid() || ConfigManager.getInstance().getTheme().mLoop == null
                || !ConfigManager.getInstance().getTheme().mLoop.isValidity()) {
            int[] colors = new int[2];
            colors[0] = Color.parseColor("");
            colors[1] = Color.parseColor("");
            return new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        }
        return createGradientDrawable(ConfigManager.getInstance().getTheme().mLoop.mBgColors, "", "");
    }

    public static String getLoopImage() {
        if (!isThemeValid()) {
            return null;
        }
        ThemeModel themeModel = ConfigManager.getInstance().getTheme();
        // An empty mBgImg is returned as null, as for the navigation bar.
        if (themeModel == null || themeModel.mLoop == null || TextUtils.isEmpty(themeModel.mLoop.mBgImg)) {
            return null;
        }
        return themeModel.mLoop.mBgImg;
    }

    /* icon */
    // 导航栏上的 icon

    public static int getIconColor() {
        int defaultColor = Color.parseColor("");
        if (!isThemeValid()) {
            return defaultColor;
        }

        ThemeModel themeModel = ConfigManager.getInstance().getTheme();
        if (themeModel == null || themeModel.mIcon == null) {
            return defaultColor;
        }

        try {
            // A colour string that Color.parseColor rejects is printed and replaced by
            // defaultColor.
            return Color.parseColor(themeModel.mIcon.mTestColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    /* TabArea */
    public static int getTabAreaFontColor() {
        int defaultColor = Color.parseColor("");
        if (!isThemeValid()) {
            return defaultColor;
        }

        ThemeModel themeModel = ConfigManager.getInstance().getTheme();
        if (themeModel == null || themeModel.mTabArea == null) {
            return defaultColor;
        }

        try {
            // Same fallback as the icon colour: an unparsable fontColor yields defaultColor.
            return Color.parseColor(themeModel.mTabArea.fontColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    public static int getTabAreaSelectedFontColor() {
        int defaultColor = Color.parseColor("");
        if (!isThemeValid()) {
            return defaultColor;
        }

        ThemeModel themeModel = ConfigManager.getInstance().getTheme();
        if (themeModel == null || themeModel.mTabArea == null) {
            return defaultColor;
        }

        try {
            // An unparsable fontSelectedColor likewise yields defaultColor.
            return Color.parseColor(themeModel.mTabArea.fontSelectedColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    /**
     * 根据传入的颜色列表创建背景图
     *
     * @param colors          所传入的颜色值列表，二元组数据
     * @param defaultColor1   默认颜色，colors 错误时兜底
     * @param defaultColor2   默认颜色，colors 错误时兜底
     */
    public static GradientDrawable createGradientDrawable(List<String> colors,
                                                          String defaultColor1,
                                                          String defaultColor2) {

        // 如果没有传入颜色，给渐变背景设置默认的渐变颜色
        if (colors == null || colors.size() == 0) {
            int[] defaultColors = new int[2];
            defaultColors[0] = Color.parseColor(defaultColor1);
            defaultColors[1] = Color.parseColor(defaultColor2);
            return new GradientDrawable(GradientDrawable.Orientation.TL_BR, defaultColors);
        }

        // Exactly two colours are used. Example: ["#ff0000"] gives a red-to-red gradient,
        // ["#ff0000", "#00ff00", "#0000ff"] uses only the first two, and an unparsable second
        // entry falls back to defaultColor2.
        int colorsUsed = 2;
        // 给默认背景图下设置渐变颜色
        int[] usedColors = new int[colorsUsed];
        int firstColorValue = parseColorOrDefault(colors.get(0), defaultColor1);
        usedColors[0] = firstColorValue;
        // With a single entry the first colour is reused, so the gradient becomes one flat colour
        // instead of failing on a missing index.
        usedColors[1] = colors.size() >= colorsUsed ? parseColorOrDefault(colors.get(1), defaultColor2) : firstColorValue;

        // TL_BR runs the gradient from top-left to bottom-right, the same orientation as the
        // default backgrounds.
        return new GradientDrawable(GradientDrawable.Orientation.TL_BR, usedColors);
    }

    /**
     * 将传入的颜色字符串转为 colorValue
     *
     * @param colorString   颜色字符串（#48fffc）
     * @param defaultColor  颜色字符串转换为 colorValue 失败时兜底
     */
    private static int parseColorOrDefault(String colorString, String defaultColor) {
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.parseColor(defaultColor);
        }
        return color;
    }
}
