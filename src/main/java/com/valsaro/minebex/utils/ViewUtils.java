/*
 * Helpers for filling views: show text in a TextView or hide it when the text is empty or the
 * string "null", optionally formatted through TextFormatUtils. Other helpers apply a parsed color
 * with a fallback, load an image url into an ImageView sized to the bitmap, and cut text to a
 * pixel width. The hiding variants accept GONE or INVISIBLE as the hidden state and use GONE for
 * any other value.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public final class ViewUtils {

    public static void setTextOrHide(TextView view, String text) {
        setTextOrHideWithVisibility(view, text, View.GONE);
    }

    public static void setTextOrHideWithVisibility(TextView view, String text, int visibility) {
        // "null" in any case is treated as empty, so "NULL" hides the view just as "" does.
        if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
        else {
            // A hidden view keeps its old text, because setText is skipped here.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                view.setVisibility(visibility);
            }
            else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty text leaves the view's existing text in place.
     */
    public static void setTextIfNotEmpty(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    public static void setFormattedTextOrGone(TextView view, String text) {
        // Uses format 0, with GONE as the hidden state.
        setFormattedTextOrVisibility(view, text, 0, View.GONE);
    }

    public static void setFormattedTextOrVisibility(TextView view, String text, int format, int visibility) {
        if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(TextFormatUtils.format(text, format, null, null));
        }
        else {
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                view.setVisibility(visibility);
            }
            else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void setTextAndColorWithFallback(TextView textView, String text, String color, String defaultColor) {
        try {
            // Any parse exception, including a null or malformed color, switches to defaultColor,
            // which must itself parse or this method throws.
            textView.setTextColor(Color.parseColor(color));
        }
        catch (Exception e) {
            textView.setTextColor(Color.parseColor(defaultColor));
        }

        // The color is applied even when the text then hides the view.
        setTextOrHideWithVisibility(textView, text, View.GONE);
    }

    public static void setTextColorOrFallback(TextView textView, String color, String fallback) {
        try {
            textView.setTextColor(Color.parseColor(color));
        }
        catch (Exception e) {
            textView.setTextColor(Color.parseColor(fallback));
        }
    }

    /**
     * 加载图片地址加载图片
     */
    public static void loadImageIntoView(Context context, final ImageView imageView, final String imageUrl) {
        // An empty url hides the view and starts no request; otherwise visibility changes only on
        // success, so a failed load leaves it as it was.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        ImageRequest req = ImageLoader.with(context).load(imageUrl);
        req.listener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                if (result instanceof Bitmap) {
                    imageView.setVisibility(View.VISIBLE);
                    Bitmap bitmap = (Bitmap) result;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Like BackgroundLoadListener this uses raw bitmap pixels, but sets the bitmap
                    // as the image rather than the background; getLayoutParams must return params.
                    layoutParams.width = bitmap.getWidth();
                    layoutParams.height = bitmap.getHeight();
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {
            }
        };
        req.start();
    }

    /**
     * Grows a prefix one char at a time and measures each one, returning the longest prefix that
     * fits. For example, if "ab" fits but "abc" does not, the result is "ab"; empty text or a null
     * paint gives "".
     */
    public static String truncateToWidth(CharSequence text, TextPaint paint, float width) {
        if (TextUtils.isEmpty(text) || paint == null) {
            return "";
        }
        StringBuilder actualText = new StringBuilder();
        for (int i = 0; i < text.length(); ++i) {
            actualText.append(text.charAt(i)).toString();
            if (paint.measureText(actualText.toString()) > width) {
                // The builder holds exactly i + 1 chars here, so index i is the char that
                // overflowed.
                actualText.deleteCharAt(i);
                return actualText.toString();
            }
        }
        return actualText.toString();
    }

}
