/*
 * Stand-in for library.colortextview.view.ColorTextView of the ColorTextView library (not served
 * by any registry): a TextView that shows a row of icons before its text. The icons come as the
 * JSON the project hands it (a list of {"type","url","width","height","body","bg_color","color"});
 * an icon with a url becomes an image span loaded through the given factory, an icon with only a
 * body becomes that text in its colour on its background colour.
 */
package library.colortextview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorTextView extends TextView {

    private static final String PLACEHOLDER = "\uFFFC";

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorText(ImageSpanSupport.SpanFactory factory, String iconsJson, CharSequence text) {
        setText(build(factory, iconsJson, text));
    }

    public void setColorText(ImageSpanSupport.SourceFactory factory, String iconsJson, CharSequence text) {
        setText(build(factory, iconsJson, text));
    }

    void refreshSpans() {
        CharSequence text = getText();
        setText(new SpannableStringBuilder(text));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private CharSequence build(Object factory, String iconsJson, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        JSONArray icons = parse(iconsJson);
        for (int i = 0; icons != null && i < icons.length(); i++) {
            JSONObject icon = icons.optJSONObject(i);
            if (icon == null) {
                continue;
            }
            String url = icon.optString("url", null);
            String body = icon.optString("body", null);
            int width = dp(icon.optInt("width", 0) / 2f);
            int height = dp(icon.optInt("height", 0) / 2f);
            Object span = null;
            if (!TextUtils.isEmpty(url) && factory instanceof ImageSpanSupport.SpanFactory) {
                ImageSpanSupport.BitmapSpan bitmapSpan = ((ImageSpanSupport.SpanFactory) factory).createSpan();
                if (bitmapSpan != null) {
                    bitmapSpan.source = url;
                    bitmapSpan.holder.width = width;
                    bitmapSpan.holder.height = height;
                    bitmapSpan.holder.host = this;
                    bitmapSpan.load(this, width, height);
                    span = bitmapSpan;
                }
            } else if (!TextUtils.isEmpty(url) && factory instanceof ImageSpanSupport.SourceFactory) {
                ImageSpanSupport.Source source = ((ImageSpanSupport.SourceFactory) factory).createSource();
                if (source != null) {
                    source.path = url;
                    source.holder.width = width;
                    source.holder.height = height;
                    source.holder.host = this;
                    source.load(width, height);
                    span = new ImageSpanSupport.SourceSpan(source);
                }
            } else if (!TextUtils.isEmpty(body)) {
                span = new LabelSpan(body, parseColor(icon.optString("color", null), getCurrentTextColor()),
                        parseColor(icon.optString("bg_color", null), Color.TRANSPARENT), dp(2));
            }
            if (span != null) {
                int start = builder.length();
                builder.append(PLACEHOLDER);
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(' ');
            }
        }
        if (text != null) {
            builder.append(text);
        }
        return builder;
    }

    private static JSONArray parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Object value = new org.json.JSONTokener(json).nextValue();
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
            if (value instanceof JSONObject) {
                return new JSONArray().put(value);
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A text label drawn in its own colour on a rounded background. */
    static final class LabelSpan extends ReplacementSpan {
        private final String label;
        private final int textColor;
        private final int backgroundColor;
        private final int padding;

        LabelSpan(String label, int textColor, int backgroundColor, int padding) {
            this.label = label;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(label)) + 2 * padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            int oldColor = paint.getColor();
            float width = paint.measureText(label) + 2 * padding;
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), padding, padding, paint);
            paint.setColor(textColor);
            canvas.drawText(label, x + padding, y, paint);
            paint.setColor(oldColor);
        }
    }
}
