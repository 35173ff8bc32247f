/*
 * Static helpers for the life pages: a short toast on the application context, a surrogate-char
 * test, an EditText input filter built on that test, a forgiving string-to-int parse and the
 * screen width in pixels.
 */
package com.valsaro.minebex.life.tracking;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.minebex.AppGlobals;

import java.util.Arrays;

/**
 * 生活频道的文字工具
 */
public final class CharUtils {

    /**
     * 短时提示，空文字不提示
     */
    public static void showToast(CharSequence text) {
        // Skips null or empty text, and returns quietly while AppGlobals has no application.
        if (TextUtils.isEmpty(text) || AppGlobals.getApplication() == null) {
            return;
        }
        Toast.makeText(AppGlobals.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否为 emoji 表情的一半：emoji 在 UTF-16 中占一对代理字符
     */
    public static boolean isEmoji(char c) {
        // True for either half of any character outside the Basic Multilingual Plane, not only
        // emoji, so the filter below drops all such characters.
        return Character.isSurrogate(c);
    }

    /**
     * 输入框不接受 emoji 表情：在已有的过滤器之后加一个去掉代理字符的过滤器
     */
    public static void initEditText(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] result = Arrays.copyOf(filters, filters.length + 1);
        result[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Stays null while no surrogate has been seen, and returning null tells the
                // framework to accept the input unchanged; "a", a surrogate pair, "b" comes back
                // as "ab".
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    if (isEmoji(source.charAt(i))) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept;
            }
        };
        editText.setFilters(result);
    }

    /**
     * 文字转整数，不是整数时为 0
     */
    public static int toInt(String text) {
        try {
            // Null, blank, decimal or out-of-range text such as "3000000000" throws
            // NumberFormatException and yields 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
