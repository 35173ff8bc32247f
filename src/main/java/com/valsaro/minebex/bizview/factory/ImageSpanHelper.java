/*
 * Shows a remote image inline before a TextView's text. The plain text is set first. An image
 * request is then started, and on success a span holding the bitmap is placed over a
 * four-character prefix. CenteredImageSpan sizes the line and draws the image so that it sits
 * vertically centred against the text.
 */
package com.valsaro.minebex.bizview.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;

public final class ImageSpanHelper {

    /**
     * 在文本前加载并显示网络图片，图片加载成功后替换文本
     */
    public static void setAvatarText(Context context, int w, int h, String url, final String text, TextView textView) {
        // A zero dp size or an empty url means no image is wanted, so only the plain text is
        // shown.
        if (w == 0 || h == 0 || TextUtils.isEmpty(url)) {
            textView.setText(text);
            return;
        }
        final int width = AppUtils3.dpToPx(w);
        final int height = AppUtils3.dpToPx(h);
        // The check runs again after the dp-to-px conversion, in case the conversion gives zero.
        if (width == 0 || height == 0 || TextUtils.isEmpty(url)) {
            textView.setText(text);
            return;
        }
        final Drawable pl = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.img_loading_avatar);
        pl.setBounds(0, 0, width, height);
        ImageSpan imageSpan = new CenteredImageSpan(pl);
        SpannableString spannableString = new SpannableString("oval " + text);
        // The span covers characters 0 to 4, the word "oval". The image replaces that word, and
        // the space after it separates the image from the text.
        spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Plain text stays on screen until the image arrives. If the load fails, the plain text is
        // what stays.
        textView.setText(text);

        ImageRequest request = ImageLoader.with(context).load(url);
        request.listener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imagePath, String failedReason) {

            }

            @Override
            public void onLoadSuccessed(View view, String imagePath, Object object) {
                // Only a Bitmap result can be wrapped in a BitmapDrawable, so any other result
                // type is ignored.
                if (!(object instanceof Bitmap)) return;
                final Drawable iconLDrawable = new BitmapDrawable(AppGlobals.getApplication().getResources(), (Bitmap) object);
                // The bounds are set to the requested pixel size, whatever the bitmap's own size.
                // The span's width and height come from these bounds.
                iconLDrawable.setBounds(0, 0, width, height);
                ImageSpan imageSpan = new CenteredImageSpan(iconLDrawable);
                SpannableString spannableString = new SpannableString("oval " + text);
                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        };
        request.start();

    }

    static final class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        /**
         * Reports the drawable's width. When fm is given, it also rewrites the line metrics so the
         * line is laid out around the image's centre.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // Worked example: a drawable 40 px high and a font height of 32 give centerY 20
                // and fontRadio 8. That makes top 12 and bottom 28, so the ascent becomes -28 and
                // the descent becomes 12.
                int centerY = drHeight / 2;
                int fontRadio = fontHeight / 4;
                int top = centerY - fontRadio;
                int bottom = centerY + fontRadio;

                fm.ascent = -bottom;
                fm.top = fm.ascent;
                fm.bottom = top;
                fm.descent = fm.bottom;
            }
            // rect.right is the width, because the bounds always start at x 0 in this helper.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // The canvas is saved and restored around the translation, so later spans are drawn at
            // their own positions.
            canvas.save();
            // The image is centred in the line box from top to bottom. Example: top 0, bottom 60
            // and a drawable bottom of 40 give transY (60 - 0 - 40) / 2 + 0 = 10.
            int transY = bottom - top - b.getBounds().bottom;
            transY = transY / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

}
