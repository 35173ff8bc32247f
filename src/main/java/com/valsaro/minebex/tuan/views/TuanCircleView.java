/*
 * A circular progress indicator view that draws a background ring, an optional centred percentage,
 * and a progress arc that is either a stroked ring segment or a filled pie wedge. The constructor
 * reads colours, sizes, max and style from RoundProgressBar attributes. setProgress clamps the
 * value and posts a redraw, and onDraw turns the shared fields into the picture. The colour, size
 * and width setters only assign fields, so their values are used on the next onDraw.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;

public class TuanCircleView extends View {

    /**
     * One Paint is reused for the ring, the text and the arc, so onDraw resets colour, style and
     * stroke width before each drawing step.
     */
    private Paint paint;
    /**
     * 当前进度
     */
    private int progress;

    /**
     * Upper bound for progress; the percentage is progress*100/max.
     */
    private int max;
    /**
     * 外圈背景
     */
    private int roundColor;

    /**
     * 外圈进度条的颜色
     */
    private int progressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 外圆厚度
     */
    private float roundWidth;
    /**
     * 是否显示中间的进度
     */
    private boolean textDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public TuanCircleView(Context context) {
        this(context, null);
    }

    public TuanCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        // When an attribute is absent the defaults are a red ring, green progress and text, text
        // size 15, max 100, text shown and style 0.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFFF0000);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 0);
        progressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,0xFF00FF00);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundtextColor, 0xFF00FF00);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundtextSize, 15);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        // Recycle only after every value has been read, because the TypedArray must not be used
        // once recycled.
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth()/2; //获取圆心的x坐标
        // The radius is inset by the full stroke width. For example, a width of 200 with
        // roundWidth 10 gives centre 100 and radius 90. The view's width sets both coordinates of
        // the centre.
        int radius = (int) (centre - roundWidth); //圆环的半径
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        //画进度百分比
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // Example: progress 37 with max 200 gives 0.185*100, truncated to 18.
        int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The text is drawn only in style 0 and when the truncated percentage is above zero.
        if(textDisplayable && percent != 0 && style == 0) {
            // The x position is shifted left by half the measured width. Lowering the baseline by
            // half the text size roughly centres the text vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
        }

        //画圆弧 ，画圆环的进度
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(progressColor);  //设置进度的颜色
        // The arc uses the same circle as the background ring, so the progress overlays it.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        //设置进度是实心还是空心
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // Integer arithmetic gives the sweep, e.g. 360*37/200 = 66 degrees, starting at 0
                // degrees (3 o'clock).
                canvas.drawArc(oval, 0, 360 * progress / max, false, paint);
                break;
            case 1:
                // This style starts at -90 degrees (12 o'clock), and useCenter=true closes the arc
                // into a filled wedge.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if(progress !=0)
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);

                break;
            // Any other style value draws no progress.
            default:
                break;
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero is accepted; only negative values are rejected.
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Over-range values are clamped, e.g. setProgress(150) with max 100 stores 100.
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
            this.progress = progress;
            // postInvalidate lets this setter be called from a non-UI thread.
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * Only the field changes; the new colour is used on the next onDraw.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return progressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
