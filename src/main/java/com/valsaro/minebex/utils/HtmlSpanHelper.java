/*
 * Helpers for HTML text shown in a TextView. One helper is a movement method that hands taps no
 * link used to the parent view. Another is a tag handler that adds a click span over each image
 * tag's last character and routes clicks to one listener. The third is a span that draws a bitmap
 * centered on the text line. Click spans only get taps when a link movement method, such as the
 * one here, is set on the TextView.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * HTML 解析帮助类
 */
public final class HtmlSpanHelper {

    /**
     * Lets a TextView inside a clickable row still trigger the row when the tap misses every link.
     */
    public static final class ParentClickMovementMethod extends LinkMovementMethod {
        /**
         * Shared instance that getInstance creates on its first call, with no locking.
         */
        private static ParentClickMovementMethod instance;

        private ParentClickMovementMethod() {
        }

        @Override
        public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean handled = super.onTouchEvent(widget, buffer, event);
            // Only a finger-up that no span handled reaches the parent. A parent that is not a
            // ViewGroup leaves the original false result.
            if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    return ((ViewGroup) parent).performClick();
                }
            }
            return handled;
        }

        public static ParentClickMovementMethod getInstance() {
            if (instance == null) {
                instance = new ParentClickMovementMethod();
            }
            return instance;
        }
    }

    public static final class ImageClickTagHandler implements Html.TagHandler {
        private View.OnClickListener clickListener;

        public ImageClickTagHandler(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // The tag name is matched without regard to case, and this runs on both the opening
            // and closing callback of the tag.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                // The range is the last character written so far. spans[0] requires at least one
                // ImageSpan to cover that range.
                final int end = output.length();
                final int start = end - 1;
                ImageSpan[] spans = output.getSpans(start, end, ImageSpan.class);
                spans[0].getSource();
                final ImageClickTagHandler handler = this;
                // The click span reads clickListener through the handler when the click happens. A
                // null listener makes the click do nothing.
                output.setSpan(new ClickableSpan() {
                    @Override
                    public final void onClick(@NonNull View widget) {
                        if (handler.clickListener != null) {
                            handler.clickListener.onClick(widget);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Draws a bitmap at its intrinsic size, with the bitmap's vertical middle on the middle of the
     * text's ascent-to-descent band.
     */
    public static final class BitmapDrawableSpan extends DynamicDrawableSpan {

        private Drawable drawable;

        public BitmapDrawableSpan(Context context, Bitmap bitmap) {
            super(DynamicDrawableSpan.ALIGN_BASELINE);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            int width = drawable.getIntrinsicWidth();
            int height= drawable.getIntrinsicHeight();

            // Negative intrinsic sizes, which a drawable reports when it has none, are clamped to
            // 0 so setBounds gets a valid rectangle.
            width = width > 0 ? width : 0;
            height = height > 0 ? height : 0;
            drawable.setBounds(0, 0, width, height);
        }

        @Override
        public final Drawable getDrawable() {
            return drawable;
        }

        @Override
        public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, final Paint paint) {
            // For example, with baseline 100, ascent -40 and descent 10, the text middle is 85, so
            // a 30px-tall bitmap is drawn starting at y 70.
            final Drawable d = drawable;
            final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // 图片中线对齐文本中线
            final int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2) - (drawable.getBounds().bottom / 2);
            canvas.save();
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
