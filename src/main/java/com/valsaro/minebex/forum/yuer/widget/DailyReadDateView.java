/*
 * Draws a date tile: a filled coloured top band with the month in white, above a white bottom band
 * with a coloured outline and the day in that colour. onMeasure splits the measured height 3:4
 * between two rectangles that onDraw reuses. buildRoundedPath rounds only the outer corners of
 * each band, so together they read as one rounded tile. Month and day text are drawn only when
 * non-empty, and their setters do not trigger a redraw.
 */
package com.valsaro.minebex.forum.yuer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;

public class DailyReadDateView extends View {

    private Paint paint;

    /**
     * Left and top stay 0 from construction; onMeasure fills in the other edges.
     */
    private RectF topRect;
    private RectF bottomRect;
    /**
     * The default of 0 gives square corners.
     */
    private float roundRadius;

    private String monthText;
    private float monthTextSize;

    private String dayText;
    private float dayTextSize;

    public DailyReadDateView(Context context) {
        this(context, null);
    }

    public DailyReadDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DailyReadDateView, 0, 0);
        roundRadius = mTypedArray.getDimensionPixelSize(R.styleable.DailyReadDateView_roundRadius, 0);
        monthTextSize = mTypedArray.getDimensionPixelSize(R.styleable.DailyReadDateView_monthTextSize, DisplayUtils.dpToPx(11));
        dayTextSize = mTypedArray.getDimensionPixelSize(R.styleable.DailyReadDateView_dayTextSize, DisplayUtils.dpToPx(15));
        mTypedArray.recycle();
        topRect = new RectF();
        bottomRect = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        topRect.right = w;
        // The split falls at 3/7 of the height: a height of 70 gives a top band of 0 to 30 and a
        // bottom band of 30 to 70.
        topRect.bottom = h * 3f / 7;
        bottomRect.top = h * 3f / 7;
        bottomRect.right = w;
        bottomRect.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        paint.setColor(getResources().getColor(R.color.color_ff4965));
        paint.setStyle(Paint.Style.FILL);
        // The top band rounds only its top-left and top-right corners; the bottom band rounds only
        // its bottom ones.
        Path topRectRPath = buildRoundedPath(topRect, roundRadius, roundRadius, true, true, false, false);
        paint.setAntiAlias(true);
        canvas.drawPath(topRectRPath, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Path bottomRectRPath = buildRoundedPath(bottomRect, roundRadius, roundRadius, false, false, true, true);
        canvas.drawPath(bottomRectRPath, paint);
        paint.setColor(getResources().getColor(R.color.color_ff4965));
        // A 1-pixel stroke in the top band's colour outlines the white bottom band.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        canvas.drawPath(bottomRectRPath, paint);

        if (!TextUtils.isEmpty(monthText)) {
            paint.setTextSize(monthTextSize);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            float textWidth = paint.measureText(monthText);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // FontMetrics.top is negative, so this centres the glyph box: for a band height of 30,
            // top -12 and bottom 3, the baseline is (30 - 3 + 12) / 2 = 19.5, placing the text
            // from 7.5 to 22.5, centred on 15.
            float baseline = (topRect.height() - fontMetrics.bottom - fontMetrics.top) / 2;
            paint.setAntiAlias(true);
            canvas.drawText(monthText, (width - textWidth) / 2, baseline, paint);
        }

        if (!TextUtils.isEmpty(dayText)) {
            paint.setTextSize(dayTextSize);
            paint.setColor(getResources().getColor(R.color.color_ff4965));
            paint.setStyle(Paint.Style.FILL);
            float textWidth = paint.measureText(dayText);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The same centring within the bottom band, shifted down by the top band's height.
            float baseline = topRect.height() + (bottomRect.height() - fontMetrics.bottom - fontMetrics.top) / 2;
            paint.setAntiAlias(true);
            canvas.drawText(dayText, (width - textWidth) / 2, baseline, paint);
        }
    }

    /**
     * Neither setter invalidates, so callers must request a redraw themselves.
     */
    public void setMonthText(String monthText) {
        this.monthText = monthText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    /**
     * Builds a path for a rectangle with rounded corners.
     */
    private static Path buildRoundedPath(RectF rect, float rx, float ry, boolean tl, boolean tr, boolean br, boolean bl) {
        return buildRoundedPath(rect.left, rect.top, rect.right, rect.bottom, rx, ry, tl, tr, br, bl);
    }

    /**
     * Corner flags run top-left, top-right, bottom-right, bottom-left.
     */
    private static Path buildRoundedPath(final float left, final float top, final float right,
                                         final float bottom, final float rx, final float ry,
                                         final boolean tl, final boolean tr, final boolean br, final boolean bl) {
        Path path = new Path();

        float workingRx = rx;
        float workingRy = ry;

        // Negative radii are treated as 0, giving square corners.
        if (rx < 0) {
            workingRx = 0;
        }

        if (ry < 0) {
            workingRy = 0;
        }

        final float width = right - left;
        final float height = bottom - top;

        // Radii are capped at half the side: width 40 with rx 30 gives 20, so the corners meet and
        // the straight top and bottom edges have zero length.
        if (workingRx > width / 2) {
            workingRx = width / 2;
        }
        if (workingRy > height / 2) {
            workingRy = height / 2;
        }

        final float widthMinusCorners = width - (2 * workingRx);
        final float heightMinusCorners = height - (2 * workingRy);

        // The outline starts on the right edge just below the top-right corner and runs leftward
        // along the top, down the left side, rightward along the bottom and back up the right
        // side.
        path.moveTo(right, top + workingRy);
        // A rounded corner is a quadratic curve whose control point is the sharp corner; an
        // unrounded corner is two straight moves through that point.
        if (tr)
            path.rQuadTo(0, -workingRy, -workingRx, -workingRy);//top-right corner
        else {
            path.rLineTo(0, -workingRy);
            path.rLineTo(-workingRx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (tl)
            path.rQuadTo(-workingRx, 0, -workingRx, workingRy); //top-left corner
        else {
            path.rLineTo(-workingRx, 0);
            path.rLineTo(0, workingRy);
        }
        path.rLineTo(0, heightMinusCorners);

        if (bl)
            path.rQuadTo(0, workingRy, workingRx, workingRy);//bottom-left corner
        else {
            path.rLineTo(0, workingRy);
            path.rLineTo(workingRx, 0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (br)
            path.rQuadTo(workingRx, 0, workingRx, -workingRy); //bottom-right corner
        else {
            path.rLineTo(workingRx, 0);
            path.rLineTo(0, -workingRy);
        }

        path.rLineTo(0, -heightMinusCorners);

        // Closing joins the last point back to the starting point.
        path.close();//Given close, last lineto can be removed.

        return path;
    }
}
