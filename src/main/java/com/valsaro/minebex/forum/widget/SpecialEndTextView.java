/*
 * A View that draws an icon and a start label in the special color, then mainText wrapped over
 * lines in the normal color. The last line ends with "..." and the special-colored endText,
 * right-aligned. onMeasure estimates lineCount from the total text width. onDraw splits mainText
 * once and caches the per-line strings in lines, and setMainText clears that cache and requests a
 * new layout. If any of the three texts is empty, the view measures 0x0 and draws nothing.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.valsaro.minebex.forum.R;

/**
 * 开头带图标和文字、末尾带特殊颜色文字的文本控件<br>
 * 可设置最大行数，最后一行末尾显示省略号<br>
 */
public class SpecialEndTextView extends View {
    private Drawable startDrawable;
    private String startText, mainText, endText;
    private int textColor, specialTextColor, textSize, maxLines, drawableWidth;

    private float density;
    private Paint paint;
    private int ellipsisWidth,/*...点点点这个省略号的宽度*/
            ellipsisSpace/*...与正文之间预留的宽度*/,
            lineHeight;
    /**
     * Set by onMeasure and read by onDraw and splitLines; onDraw returns early while it is 0.
     */
    private int lineCount = 0;
    private Paint.FontMetrics fontMetrics;
    /**
     * Keyed by line index from 0 to lineCount - 1, and filled by splitLines only while it is
     * empty.
     */
    private SparseArray<String> lines = new SparseArray<>();//每行的文字

    public SpecialEndTextView(Context context) {
        this(context, null);
    }

    public SpecialEndTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialEndTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = context.getResources();
        density = res.getDisplayMetrics().density;
        TypedArray sta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpecialEndTextView, 0, 0);
        textColor = sta.getColor(R.styleable.SpecialEndTextView_text_color, Color.parseColor("#b33d3d3d"));
        specialTextColor = sta.getColor(R.styleable.SpecialEndTextView_special_text_color, Color.parseColor("#5bc2aa"));
        textSize = sta.getDimensionPixelOffset(R.styleable.SpecialEndTextView_text_size, (int) (12 * density));
        startDrawable = sta.getDrawable(R.styleable.SpecialEndTextView_start_drawable);
        startText = sta.getString(R.styleable.SpecialEndTextView_start_text);
        mainText = sta.getString(R.styleable.SpecialEndTextView_main_text);
        endText = sta.getString(R.styleable.SpecialEndTextView_end_text);
        maxLines = sta.getInt(R.styleable.SpecialEndTextView_max_lines, 0);
        sta.recycle();
        if (startDrawable == null) {
            // Without a start_drawable attribute a default icon is used, so startDrawable is never
            // null when drawableWidth is read.
            startDrawable = res.getDrawable(R.drawable.forum_ic_funfalt_grown);
        }
        drawableWidth = startDrawable.getIntrinsicWidth();

        // maxLines of 0 means no limit, and negative values from XML are clamped to 0.
        if (maxLines < 0) {
            maxLines = 0;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        ellipsisWidth = (int) paint.measureText("...");
        // The gap before the ellipsis equals the ellipsis width, so the last line reserves two
        // ellipsis widths plus endText.
        ellipsisSpace = ellipsisWidth;
        // lineHeight spans top to bottom rather than ascent to descent, so each line gets the
        // font's full extent; for example, top -14 and bottom 4 give 18 px.
        fontMetrics = paint.getFontMetrics();
        //ascent是从上到baseline的冲上到下竖直距离，基本上是绝对值偏大点
        //descent是从baseline到下端的从上到下竖直距离
        lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextUtils.isEmpty(startText) || TextUtils.isEmpty(mainText) || TextUtils.isEmpty(endText)) {
            setMeasuredDimension(0, 0);
            lineCount = 0;
            return;
        }
        // Padding is reset to 0 on each measure because drawing places content from the view's
        // edges.
        setPadding(0, 0, 0, 0);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Sums the icon, mainText, the ellipsis, its gap and endText; for example, 30 + 500 + 10 +
        // 10 + 40 = 590.
        int textWidth = (int) ((int) (drawableWidth + paint.measureText(mainText)) + ellipsisWidth + ellipsisSpace + paint.measureText(endText));
        // Under AT_MOST the view shrinks to the text width only when everything fits on one line;
        // otherwise it keeps the given width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && textWidth <= width) {
            width = textWidth;
        }
        // Example: 590 over a width of 300 is 1.97, which truncates to 1, plus 1 gives 2 lines.
        // Text that exactly fills 300 also counts as 2 lines.
        lineCount = (int) (textWidth * 1f / width) + 1;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With maxLines set to 3, an estimate of 5 lines is cut to 3.
        if (maxLines != 0) {
            lineCount = Math.min(maxLines, lineCount);
        }
        int mHeight;
        // Under AT_MOST, or with an unspecified height of 0, the height wraps the lines, for
        // example 2 lines * 18 px = 36. Otherwise the given height is used as is.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            mHeight = lineHeight * lineCount;
        } else if (height == 0) {
            mHeight = lineHeight * lineCount;
        } else {
            mHeight = height;
        }
        setMeasuredDimension(width, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineCount == 0) {
            return;
        }

        // Moves the icon down by the gap between top and ascent so it lines up with the glyph tops
        // rather than the top of the line box.
        int offsetY = (int) (fontMetrics.ascent - fontMetrics.top);
        startDrawable.setBounds(0, offsetY, drawableWidth, startDrawable.getIntrinsicHeight() + offsetY);
        startDrawable.draw(canvas);

        paint.setColor(specialTextColor);
        // A baseline at -top puts the top of the first line box at y = 0, and line i is drawn
        // lineHeight * i below it.
        int baseLine = (int) -fontMetrics.top;
        canvas.drawText(startText, drawableWidth, baseLine, paint);

        // The first line of mainText starts after both the icon and startText, so it has less room
        // than later lines.
        int firstLineDrawStart = (int) (drawableWidth + paint.measureText(startText));//首行的前缀有文字，那一行要比平时少画一些
        // The split is made once and reused; only setMainText clears it, so later draws keep the
        // first split.
        if (lines.size() == 0) {
            splitLines(firstLineDrawStart);
        }

        paint.setColor(textColor);
        for (int i = 0; i < lineCount; i++) {
            canvas.drawText(lines.get(i), i == 0 ? firstLineDrawStart : 0, lineHeight * i + baseLine, paint);
        }

        paint.setColor(specialTextColor);
        float endTextWidth = paint.measureText(endText);
        // endText is right-aligned to the measured width on the last line, in the space splitLines
        // left free there.
        canvas.drawText(endText, getMeasuredWidth() - endTextWidth, baseLine + lineHeight * (lineCount - 1), paint);
    }

    /**
     * 绘制前拆分文字
     *
     */
    private void splitLines(int firstLineDrawStart) {
        int lineWidth = getMeasuredWidth() - firstLineDrawStart;
        int mainTextLength = mainText.length();
        int nextLineDrawIndex = 0;
        float currentWidth = 0;//累计宽度，与累计的行宽上限比较
        for (int i = 0; i < lineCount; i++/*每次循环都换一行*/) {
            StringBuilder stringBuilder = new StringBuilder();
            int maxLineWidth;
            if (i == lineCount - 1) {//最后一行，需要给空间绘制...
                // The last line's limit also subtracts the ellipsis, its gap and endText; for
                // example, 540 - 10 - 10 - 40 = 480.
                maxLineWidth = (int) (lineWidth + getMeasuredWidth() * i - ellipsisWidth - ellipsisSpace - paint.measureText(endText));
            } else {
                maxLineWidth = lineWidth + getMeasuredWidth() * i;
            }
            for (int j = nextLineDrawIndex; j < mainTextLength; j++, nextLineDrawIndex++) {
                // Characters are added while the running width is still below the limit, so the
                // last one added may cross it.
                if (currentWidth < maxLineWidth) {
                    currentWidth += paint.measureText(String.valueOf(mainText.charAt(j)));
                    stringBuilder.append(mainText.charAt(j));
                } else {//当前行已经不够长
                    break;
                }
            }
            // Steps back onto the last appended character, so the next line starts from it.
            nextLineDrawIndex--;//超出的最后一个字符留到下一行
            if (i == lineCount - 1) {//最后一行加三个点
                // The last line keeps every character it collected and always gets "..." appended,
                // even when mainText ended within it.
                stringBuilder.append("...");
                lines.put(i, stringBuilder.toString());
            } else {
                // Lines other than the last drop the character that crossed the limit, so it is
                // drawn at the start of the next line instead.
                lines.put(i, stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString());
            }
        }
    }

    public void setMainText(String mainText) {
        // Empty or unchanged text is ignored, so the text cannot be cleared this way and repeating
        // the same text triggers no new layout.
        if (TextUtils.isEmpty(mainText) || mainText.equals(this.mainText)) {
            return;
        }
        this.mainText = mainText;
        // Clearing the cache makes the next onDraw split again, after requestLayout has measured
        // lineCount anew.
        lines.clear();
        requestLayout();
    }
}
