/*
 * View helpers for list and card items: show-or-hide setters that hide the view on empty input, a
 * digit highlighter, a RecyclerView position lookup and width-based truncation measured with a
 * TextPaint.
 */
package com.valsaro.minebex.martshow.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ViewTextUtils {

    /**
     * Empty or null text hides the view; its old text stays but is not shown.
     */
    public static void setTextOrHide(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    public static void loadImageOrHide(ImageView iv, String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(url).into(iv);
        }
    }

    /**
     * Scan String to find digits and decimal points and colorize them.
     */
    public static void colorizeNumbers(TextView tv, String text, int color) {
        // Empty text returns before touching the view, so it keeps its old text. For "Save 12.5"
        // indices 5, 6, 7 and 8 each get a one-character color span; minus signs and commas are
        // not matched.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<Integer> matchList = TextUtils.isEmpty(text) ? new ArrayList<Integer>() : new ArrayList<Integer>();
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                if ((text.charAt(i) >= '0' && text.charAt(i) <= '9') || text.charAt(i) == '.') {
                    matchList.add(i);
                }
            }
        }
        Spannable spanText = new SpannableStringBuilder(text);
        // On any exception while applying spans, the plain text is shown instead so the view still
        // gets its content.
        try {
            for (int i = 0; i < matchList.size(); i++) {
                spanText.setSpan(new ForegroundColorSpan(color), matchList.get(i),
                        matchList.get(i) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spanText);
        } catch (Exception e) {
            tv.setText(text);
            e.printStackTrace();
        }
    }

    /**
     * Only a GridLayoutManager is asked; any other layout manager, or none, yields 0, and an empty
     * grid gives RecyclerView.NO_POSITION.
     */
    public static int getFirstVisiblePosition(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            return 0;
        }
    }

    /**
     * Grows the prefix one character at a time and measures it, dropping the character that first
     * pushes past width; text that fits returns whole, and a too-wide first character gives an
     * empty result.
     */
    public static String truncateToWidth(CharSequence source, TextPaint textPaint, float width) {
        if (source == null || textPaint == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, n = source.length(); i < n; i++) {
            stringBuilder.append(source.charAt(i));
            float newWidth = textPaint.measureText(stringBuilder.toString());
            if (newWidth > width) {
                stringBuilder.deleteCharAt(i);
                break;
            }
        }
        return stringBuilder.toString();
    }

}
