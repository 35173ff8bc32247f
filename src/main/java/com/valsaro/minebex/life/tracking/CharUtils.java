package com.valsaro.minebex.life.tracking;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.AppGlobals;

/**
 * 生活频道的文字工具
 */
public final class CharUtils {

    /**
     * 短时提示，空文字不提示
     */
    public static void showToast(CharSequence text) {
        if (TextUtils.isEmpty(text) || AppGlobals.getApplication() == null) {
            return;
        }
        Toast.makeText(AppGlobals.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否为 emoji 表情的一半：emoji 在 UTF-16 中占一对代理字符
     */
    public static boolean isEmoji(char c) {
        return Character.isSurrogate(c);
    }

    /**
     * 文字转整数，不是整数时为 0
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
