/*
 * Returns fixed style and drawable ids for the play page. No getter reads its Context argument, so
 * each call gives the same id whatever is passed, including null. There is one icon per play mode
 * (list, single and shuffle), plus play, pause, back and favor.
 */
package com.obterel.education.audio.utils;

import android.content.Context;

import com.obterel.education.R;

/**
 * 播放页的主题和按钮图标
 */
public final class ThemeResUtils {

    /**
     * The private constructor leaves only the static getters.
     */
    private ThemeResUtils() {
    }

    public static int getThemeId() {
        return R.style.AppTheme;
    }

    public static int getBackIconRes(Context context) {
        return R.drawable.ic_actbar_back;
    }

    public static int getListModeIconRes(Context context) {
        return R.drawable.sheuq_ic_play_xunhuan;
    }

    public static int getSingleModeIconRes(Context context) {
        return R.drawable.sheuq_ic_play_danqu;
    }

    public static int getShuffleModeIconRes(Context context) {
        return R.drawable.sheuq_ic_play_random;
    }

    public static int getPauseIconRes(Context context) {
        return R.drawable.shequ_ic_play_stop;
    }

    public static int getPlayIconRes(Context context) {
        return R.drawable.shequ_ic_play_play;
    }

    /**
     * 未收藏时的图标，已收藏的图标由调用方直接设置
     */
    public static int getFavorIconRes(Context context) {
        return R.drawable.ic_favorite_check;
    }
}
