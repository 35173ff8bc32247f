/*
 * Draws a play or pause bitmap stretched over the whole view, with a progress ring on top. The
 * ring is a full circle in the second color plus an arc in the main color that grows clockwise
 * from 12 o'clock. Progress, ring width, colors and both bitmaps come from XML attributes, with
 * defaults set in code. updatePlayStatus picks the bitmap, and status 3 also clears the progress;
 * setProgress above the maximum ends in that reset.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.bbsdk.R;

public class PlayControlButton extends View {

    private PlayControlButtonListener changeListener;

    /**
     * Measured in pixels. The XML value is read as a dimension and replaces this default.
     */
    private int strokeWidth = 6; // 边框宽度
    private float progress = 0f;// 初始进度
    private float maxProgress = 100f;// 最大进度值
    private int strokeColor = getResources().getColor(R.color.main_color); // 绘制颜色
    /**
     * A color of 0 is fully transparent, so by default the background circle is not visible.
     */
    private int strokeSecondColor = 0;// 完整圆圈的颜色
    private int playStatus = 3;// 播放状态：1 播放中，2 暂停，3 重置进度
    private int playDrawableId;
    private int pauseDrawableId;

    private Paint paint;
    private Rect bounds;
    private RectF arcBounds;
    private Bitmap playBitmap;
    private Bitmap pauseBitmap;
    private Bitmap currentBitmap;
    private Context context;

    public PlayControlButton(Context context) {
        this(context, null);
    }

    public PlayControlButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes override the field defaults above. The TypedArray is recycled once it has
        // been read.
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.PlayControlButton);
        progress = mTypeArray.getFloat(R.styleable.PlayControlButton_pcb_progress, progress);
        maxProgress = mTypeArray.getFloat(R.styleable.PlayControlButton_pcb_max, maxProgress);
        strokeWidth = mTypeArray.getDimensionPixelSize(R.styleable.PlayControlButton_pcb_stroke_width, strokeWidth);
        strokeColor = mTypeArray.getColor(R.styleable.PlayControlButton_pcb_stroke_color, strokeColor);
        strokeSecondColor = mTypeArray.getColor(R.styleable.PlayControlButton_pcb_stroke_second_color, strokeSecondColor);
        playDrawableId = mTypeArray.getResourceId(R.styleable.PlayControlButton_pcb_play_drawable, R.drawable.ic_play_button_play);
        pauseDrawableId = mTypeArray.getResourceId(R.styleable.PlayControlButton_pcb_pause_drawable, R.drawable.ic_play_button_pause);
        mTypeArray.recycle();
        paint = new Paint();
        bounds = new Rect();
        arcBounds = new RectF();

        // Both bitmaps are decoded once here, so changing status only swaps references.
        playBitmap = BitmapFactory.decodeResource(this.context.getResources(), playDrawableId);
        pauseBitmap = BitmapFactory.decodeResource(this.context.getResources(), pauseDrawableId);
        currentBitmap = playBitmap;
    }

    public void setOnChangeListener(PlayControlButtonListener listener) {
        this.changeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        bounds.set(0, 0, width, height);
        canvas.drawBitmap(currentBitmap, null, bounds, paint);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Inset by half the stroke so the ring stays inside the view: a width of 100 and a stroke
        // of 6 give bounds from 3 to 97.
        arcBounds.set(strokeWidth / 2.0F, strokeWidth / 2.0F, width - strokeWidth / 2.0F, height - strokeWidth / 2.0F);
        // For example, progress 25 out of 100 gives 90 degrees, a quarter ring.
        float sweepAngle = progress / maxProgress * 360f;//进度花费的角度
        paint.setColor(strokeSecondColor);
        // -90 degrees is 12 o'clock. The background circle is drawn first so the progress arc
        // covers it.
        canvas.drawArc(arcBounds, -90, 360, false, paint); // 绘制第二圆圈
        paint.setColor(strokeColor);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint); // 绘制第一圆圈

        // Calling invalidate inside onDraw schedules the next draw, so the view keeps redrawing
        // while it is visible.
        invalidate();
    }

    public void setProgress(float targetProgress) {
        // Overflow does not stay at the maximum: progress 120 with a max of 100 is set to 100,
        // then updatePlayStatus(3) drops it to 0 and shows the play icon.
        if (targetProgress > maxProgress) {
            this.progress = maxProgress;
            updatePlayStatus(3);
        } else {
            this.progress = targetProgress;
        }
        // Uses postInvalidate, so it can be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * Any value other than 1, 2 or 3 is stored as the status without changing the bitmap or the
     * progress.
     */
    public final void updatePlayStatus(int playStatus) {
        switch (playStatus) {
            case 1://开始播放，开始增长进度
                currentBitmap = pauseBitmap;
                break;
            case 2://暂停
                currentBitmap = playBitmap;
                break;
            case 3://重置进度
                currentBitmap = playBitmap;
                this.progress = 0;
                break;
        }
        this.playStatus = playStatus;
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public interface PlayControlButtonListener {
    }
}
