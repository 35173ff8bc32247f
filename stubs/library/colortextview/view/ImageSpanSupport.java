/*
 * Stand-in for library.colortextview.view.ImageSpanSupport of the ColorTextView library (not
 * served by any registry): the image pieces a ColorTextView puts before its text. A factory makes
 * one image per icon; the image loads itself from its source string (the app decides how) and
 * hands its bitmap back with setBitmap(), after which the text view redraws.
 */
package library.colortextview.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.view.View;

public final class ImageSpanSupport {

    private ImageSpanSupport() {
    }

    /** Makes the span for one icon. */
    public interface SpanFactory {
        BitmapSpan createSpan();
    }

    /** Makes the image source for one icon. */
    public interface SourceFactory {
        Source createSource();
    }

    /** Holds a bitmap of fixed size; draws nothing until the bitmap arrived. */
    abstract static class Holder {
        int width;
        int height;
        Bitmap bitmap;
        View host;

        void onBitmap(Bitmap b) {
            bitmap = b;
            if (host != null) {
                host.post(new Runnable() {
                    @Override
                    public void run() {
                        if (host instanceof ColorTextView) {
                            ((ColorTextView) host).refreshSpans();
                        } else {
                            host.invalidate();
                        }
                    }
                });
            }
        }

        int getSize(Paint paint, Paint.FontMetricsInt fm) {
            if (fm != null && height > 0) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int textHeight = pfm.descent - pfm.ascent;
                int extra = Math.max(0, height - textHeight);
                fm.ascent = pfm.ascent - extra / 2;
                fm.descent = pfm.descent + (extra - extra / 2);
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            return width;
        }

        void draw(Canvas canvas, float x, int top, int bottom, Paint paint) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            int h = height > 0 ? height : bitmap.getHeight();
            int w = width > 0 ? width : bitmap.getWidth();
            float y = top + (bottom - top - h) / 2f;
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(x, y, x + w, y + h), paint);
        }
    }

    /** A span whose image the app loads from {@link #source}. */
    public abstract static class BitmapSpan extends ReplacementSpan {
        protected String source;
        final Holder holder = new Holder() {
        };

        /** Loads the image for {@link #source} at the given size; context is the text view. */
        public abstract void load(Object context, int width, int height);

        public void setBitmap(Bitmap bitmap) {
            holder.onBitmap(bitmap);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return holder.getSize(paint, fm);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            holder.draw(canvas, x, top, bottom, paint);
        }
    }

    /** An image source the app loads from {@link #path}. */
    public abstract static class Source {
        protected String path;
        final Holder holder = new Holder() {
        };

        public Source() {
        }

        /** Loads the image for {@link #path}, at most the given size. */
        public abstract void load(int maxWidth, int maxHeight);

        public void setBitmap(Bitmap bitmap) {
            holder.onBitmap(bitmap);
        }
    }

    /** The span that shows a Source. */
    static final class SourceSpan extends ReplacementSpan {
        final Source source;

        SourceSpan(Source source) {
            this.source = source;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return source.holder.getSize(paint, fm);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            source.holder.draw(canvas, x, top, bottom, paint);
        }
    }
}
