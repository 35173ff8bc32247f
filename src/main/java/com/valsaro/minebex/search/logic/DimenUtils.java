package com.valsaro.minebex.search.logic;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.search.model.KeywordModel;
import com.valsaro.minebex.utils.AppUtils3;

import java.security.SecureRandom;
import java.util.List;

/**
 * 搜索页面的尺寸与默认词工具
 */
public class DimenUtils {

    public static int dpToPx(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Activity activity) {
        return AppUtils3.getStatusBarHeight(activity);
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment at id in the pager viewId.
     */
    public static String makeFragmentName(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }

    public static String getFragmentTag(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }

    /**
     * One of the default words, picked at random; null for a null or empty list.
     */
    public static KeywordModel selectDefaultKeyword(List<KeywordModel> words) {
        if (words == null || words.isEmpty()) {
            return null;
        }
        return words.get(new SecureRandom().nextInt(words.size()));
    }
}
