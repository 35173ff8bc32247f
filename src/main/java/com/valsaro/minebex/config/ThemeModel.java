/*
 * Home-page theme config: a time window plus one Area per screen region, each holding colors, a
 * background image and font colors. isValidity reports whether any region has something to apply.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import java.util.List;

/**
 * 首页主题（换肤）配置：生效时间段和各区域（状态栏、导航栏、轮播、图标区、标签栏、下拉刷新头部）的背景色、背景图和文字颜色。
 */
public class ThemeModel {

    /**
     * 生效和截止时间（秒）
     */
    public long mBegin;
    /**
     * End of the window, in seconds like mBegin.
     */
    public long mEnd;

    public Area mStatusBar;
    public Area mNavigationBar;
    public Area mLoop;
    public Area mIcon;
    public Area mTabArea;
    public Area mPull2RefreshHeaderData;

    /**
     * 至少有一个区域配置可用时主题可用
     */
    public boolean isValidity() {
        // One usable area is enough. mBegin and mEnd are not checked here, so the caller must test
        // the time window itself.
        return isValid(mStatusBar) || isValid(mNavigationBar) || isValid(mLoop) || isValid(mIcon)
                || isValid(mTabArea) || isValid(mPull2RefreshHeaderData);
    }

    private static boolean isValid(Area area) {
        // A missing area counts as unusable instead of throwing.
        return area != null && area.isValidity();
    }

    public static class Area {
        /**
         * 背景渐变色
         */
        public List<String> mBgColors;
        public String mBgImg;
        public String mTestColor;
        public String fontColor;
        public String fontSelectedColor;

        /**
         * 配置了背景色、背景图或文字颜色之一
         */
        public boolean isValidity() {
            // An empty color list doesn't count. mTestColor counts just like the font colors.
            return (mBgColors != null && !mBgColors.isEmpty()) || !TextUtils.isEmpty(mBgImg)
                    || !TextUtils.isEmpty(mTestColor) || !TextUtils.isEmpty(fontColor)
                    || !TextUtils.isEmpty(fontSelectedColor);
        }
    }
}
