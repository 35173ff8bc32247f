/*
 * Draws a ring split into maxCount equal segments, colours the first readCount*progress segments,
 * and prints the animated count over the maximum in its centre. Callers set readCount and
 * maxCount, and getProgress/setProgress let an animator move progress toward 1. The view listens
 * for animator updates and redraws on each one. Both setters cancel a running animation first, and
 * when the last animation had reached 1 they rescale progress so the part already shown stays in
 * place.
 */
package com.valsaro.minebex.forum.yuer.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;

public class DailyReadCountProgressView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * One Paint is shared by every drawing step in onDraw, so each step sets its own colour, style
     * and text size before drawing.
     */
    private Paint paint;

    private int ringColor;
    private int progressColor;
    private float ringWidth; // 圆环的宽度
    private int textColor;
    /**
     * Six colours; segment i uses index min(i, 5), so the sixth and all later segments share the
     * last colour.
     */
    private int[] progressColors;

    /**
     * Number of equal ring segments; at zero or below no arcs are drawn, which also avoids
     * dividing by zero.
     */
    public int maxCount; // 最大进度
    private int readCount;
    /**
     * Fraction of readCount currently shown; the drawn arcs and the centre number both scale with
     * it.
     */
    public float progress = 0.0f;
    /**
     * Created on the first draw from the width at that time and reused afterwards.
     */
    private RectF arcRect;

    public ObjectAnimator animator;

    public DailyReadCountProgressView(Context context) {
        this(context, null);
    }

    public DailyReadCountProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        Resources res = context.getResources();
        textColor = res.getColor(R.color.text_main_66);
        progressColors = new int[]{
                res.getColor(R.color.color_fd92a6),
                res.getColor(R.color.color_4facfc),
                res.getColor(R.color.color_fd87b4),
                res.getColor(R.color.color_ffdd65),
                res.getColor(R.color.color_6cd8c3),
                res.getColor(R.color.color_dbaffc)
        };
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DailyReadCountProgressView);
        ringColor = mTypedArray.getColor(R.styleable.DailyReadCountProgressView_yuerRoundColor, Color.RED);
        progressColor = mTypedArray.getColor(R.styleable.DailyReadCountProgressView_yuerRoundProgressColor, Color.GREEN);
        ringWidth = mTypedArray.getDimensionPixelSize(R.styleable.DailyReadCountProgressView_yuerRoundWidth, DisplayUtils.dp2px(2));
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int center = width / 2;
        // The radius is inset by half the stroke so the ring stays inside the view; for a width of
        // 90 and a ring width of 4, center is 45 and radius is 43.
        int radius = (int) (center - ringWidth / 2);// 半径
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true); // 设置抗锯齿
        canvas.drawCircle(center, center, radius, paint); // 画出圆圈

        paint.setStrokeWidth(ringWidth); // 设置圆圈宽度
        paint.setColor(progressColor); // 设置进度的颜色
        if (arcRect == null) {
            arcRect = new RectF(center - radius, center - radius, center + radius, center + radius);
        }
        paint.setStyle(Paint.Style.STROKE);
        if (maxCount > 0) {
            paint.setAntiAlias(true);
            // For maxCount 5, readCount 3 and progress 0.5 the product is 1.5, so i runs 0 and 1:
            // segment 0 gets a full 72 degrees from -90, and segment 1 gets 0.5*72 = 36 degrees
            // from -18. When the product is a whole number, the last pass draws a zero sweep.
            for (int i=0; i<=progress*readCount; i++) {
                int color = progressColors[Math.min(i, progressColors.length - 1)];
                paint.setColor(color);
                if (i<(int)(progress*readCount)) {
                    canvas.drawArc(arcRect, -90f + i * 360f / maxCount, 360f / maxCount, false, paint);
                } else {
                    float sweep = (progress * readCount - i) * 360 / maxCount;
                    canvas.drawArc(arcRect, -90f + i * 360f / maxCount, sweep, false, paint);
                }
            }
        }
        // Text sizes and positions are scaled against a 90dp design width; a view twice that wide
        // gives scale 2 and a 20dp label. dp2px takes an int, so 10*scale is truncated first.
        float scale = width / (float) DisplayUtils.dp2px(90);

        // draw text1
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtils.dp2px((int) (10 * scale)));
        float textHeight = getFontHeight();
        String text1 = getResources().getString(R.string.yuer_today_read);
        float text1Width = paint.measureText(text1);
        canvas.drawText(text1, (width - text1Width) / 2, textHeight / 2 + width * 24f / 90 , paint);

        // draw text2
        float text2Size = DisplayUtils.dp2px((int) (30 * scale));
        // The count shown is truncated, so readCount 7 at progress 0.5 shows 3.
        String text2 = Integer.toString((int) (readCount * progress));
        paint.setTextSize(text2Size);
        textHeight = getFontHeight();
        float text2Width = paint.measureText(text2);

        // draw text3
        float text4Size = DisplayUtils.dp2px((int) (12 * scale));
        paint.setTextSize(text4Size);
        float text34Height = getFontHeight();
        String text3 = " / ";
        float text3Width = paint.measureText(text3);

        // draw text4
        float text5Size = DisplayUtils.dp2px((int) (12 * scale));
        String text5 = Integer.toString(maxCount);
        paint.setTextSize(text5Size);
        float text5Height = getFontHeight();
        float text5Width = paint.measureText(text5);

        // The number, " / " and the maximum are centred as one line: the number starts at (width -
        // all three widths) / 2, the slash begins where the number ends, and the maximum begins
        // where the slash ends.
        paint.setTextSize(text2Size);
        canvas.drawText(text2, (width - text2Width - text3Width - text5Width) / 2, textHeight / 2 + width * 50 / 90, paint);

        paint.setTextSize(text4Size);
        canvas.drawText(text3, (text2Width + width - text3Width - text5Width) / 2, width * 76f / 90 - text34Height / 2, paint);

        paint.setTextSize(text5Size);
        canvas.drawText(text5, (text2Width + width + text3Width - text5Width) / 2, width * 76f / 90 - text5Height / 2, paint);
    }

    private int getFontHeight() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height from the top of the font to its descent, rounded up, plus 2 pixels.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }

    public void setReadCount(int readCount) {
        cancelAnimation();
        // If an animation had finished at 1 with 4 shown and the new count is 6, progress becomes
        // 4/6, so the display still reads 4 until progress is animated back to 1.
        if (readCount > this.readCount && progress == 1.0f) {
            progress = this.readCount / (float)readCount;
        }
        this.readCount = readCount;
    }

    public void setMaxCount(int maxCount) {
        cancelAnimation();
        // This uses the same rescale as setReadCount but with the ratio of old to new maximum;
        // going from 5 to 10 at progress 1 gives 0.5.
        if (maxCount > this.maxCount && progress == 1.0f) {
            progress = this.maxCount / (float)maxCount;
        }
        this.maxCount = maxCount;
    }

    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // Progress is reset only when an animation was actually running, so the setters'
            // rescale then does not apply because progress is no longer 1.
            progress = 0;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Schedules a redraw for each animation frame, since setProgress does not invalidate.
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
