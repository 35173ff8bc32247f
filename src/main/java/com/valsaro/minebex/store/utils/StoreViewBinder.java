/*
 * Binds store data to views. It loads an image, or hides the view when there is no URL, and colors
 * every digit and period of a text. Highlighting first collects character indices with
 * findHighlightIndices, then puts a one-character color span on each index.
 */
package com.valsaro.minebex.store.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class StoreViewBinder {

    /**
     * url 为空时隐藏 ImageView，否则显示并加载图片
     */
    public static void loadImageOrHide(ImageView imageView, String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(url).into(imageView);
        }
    }

    /**
     * 将字符串中的数字和小数点进行加亮
     */
    public static void highlightDigits(TextView textView, String content, int color) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // For "Total 12.5" the indices are 6, 7, 8 and 9.
        List<Integer> highlightIndices = findHighlightIndices(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        try {
            for (int i = 0; i < highlightIndices.size(); i++) {
                builder.setSpan(
                        new ForegroundColorSpan(color),
                        highlightIndices.get(i),
                        highlightIndices.get(i) + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
            textView.setText(builder);
        } catch (Exception e) {
            textView.setText(content);
            e.printStackTrace();
        }
    }

    private static List<Integer> findHighlightIndices(String pickSum) {
        List<Integer> highLightIndex = new ArrayList<>();
        if (TextUtils.isEmpty(pickSum)) {
            return highLightIndex;
        }
        for (int i = 0; i < pickSum.length(); i++) {
            // && binds tighter than ||, so this matches a digit or a period. ".".hashCode() equals
            // the period's char value, because a one-character string hashes to its character
            // code.
            if (pickSum.charAt(i) >= '0' && pickSum.charAt(i) <= '9' || pickSum.charAt(i) == ".".hashCode()) {
                highLightIndex.add(i);
            }
        }
        return highLightIndex;
    }
}
