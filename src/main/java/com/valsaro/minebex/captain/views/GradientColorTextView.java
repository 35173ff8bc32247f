/*
 * Paints the TextView's text with a two-color linear gradient by putting a LinearGradient shader
 * on the view's own text paint, sized to the view in onLayout. The colors and the direction come
 * from XML attributes with fixed defaults.
 */
package com.valsaro.minebex.captain.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.captain.R;

public class GradientColorTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    private boolean isHorizontal; //true:水平渐变，false:垂直渐变（方向为"2"时）
    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    public GradientColorTextView(Context context) {
        this(context, null);
    }

    public GradientColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView, 0, 0);
        startColor = typedArray.getColor(R.styleable.GradientColorTextView_start_color, 0xFFFFE8C9);
        endColor = typedArray.getColor(R.styleable.GradientColorTextView_end_color, 0xFFFFC899);
        String direction = typedArray.getString(R.styleable.GradientColorTextView_color_direction);
        // Only the string "2" selects a vertical gradient; any other value, including a missing
        // attribute, gives a horizontal one.
        isHorizontal = !"2".equals(direction);
        typedArray.recycle();
        paint = this.getPaint();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when the bounds change, because it spans exactly from 0 to
        // the current width or height; CLAMP repeats the end colors beyond that span.
        if (changed) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            LinearGradient linearGradient;
            if (isHorizontal) {
                linearGradient = new LinearGradient(0, 0, viewWidth, 0,
                        new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
            } else {
                linearGradient = new LinearGradient(0, 0, 0, viewHeight,
                        new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
            }

            // getPaint() returns the paint the TextView draws its text with, so the shader colors
            // the text itself.
            paint.setShader(linearGradient);
        }
    }
}
