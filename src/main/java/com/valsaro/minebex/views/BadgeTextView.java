/*
 * A compact TextView badge with two looks: a count pill sized by digit count, and a plain dot with
 * no text. The background and text color come from styleable attributes with defaults, and all
 * sizes are converted from dp once in the constructor. displayMode records the current look, so
 * the background is reset only when switching between the count and the dot.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.bbsdk.R;

/**
 * 点数字控制 如果count>0显示原本大小的数值，如果count>99，背景增大，显示"99+"
 */
public class BadgeTextView extends AppCompatTextView {

    private static final int DISPLAY_Mode_COUNT = 1;
    private static final int DISPLAY_Mode_DOT = 2;

    /**
     * 0 means neither look has been applied yet, so the first setBadge or showDot always sets its
     * background.
     */
    private int displayMode = 0;

    private int backgroundResId;
    private int textColor;
    private int dotSize;
    private int badgeHeight;
    private int twoDigitWidth;
    private int threeDigitWidth;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeTextView);

        backgroundResId = typedArray.getResourceId(R.styleable.BadgeTextView_btv_backgroundResource, R.drawable.minebex_badge_textview_bg);
        textColor = typedArray.getColor(R.styleable.BadgeTextView_btv_textColor, ContextCompat.getColor(context, R.color.white));

        // Text size is set in dp rather than sp, so it does not follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine();

        // dp values become pixels using the screen density. At density 2.0, for example, the 16dp
        // height becomes 32px and the 6dp dot becomes 12px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        badgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        twoDigitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        threeDigitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, metrics);
    }

    /**
     * Zero or negative counts hide the view entirely. Positive counts show it and choose the width
     * from the number of digits.
     */
    public void setBadge(int badgeCount) {
        if (badgeCount <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (displayMode != DISPLAY_Mode_COUNT) {
                setHeight(badgeHeight);
                setBackgroundResource(backgroundResId);
                displayMode = DISPLAY_Mode_COUNT;
            }

            // For example, 150 shows "99+" at 27dp wide, 42 shows "42" at 20dp, and 7 shows "7" in
            // a 16dp-wide pill whose width equals its height.
            if (badgeCount > 99) {
                setWidth(threeDigitWidth);
                setText("99+");
            } else if (badgeCount > 9) {
                setWidth(twoDigitWidth);
                setText(String.valueOf(badgeCount));
            } else {
                setWidth(badgeHeight);
                setText(String.valueOf(badgeCount));
            }
        }
    }

    public final void showDot() {
        showDotSized(dotSize);
    }

    /**
     * Clears the text and makes a square of the given size. It does not reset the height later
     * used by count mode, which setBadge sets again only when switching back from the dot.
     */
    private void showDotSized(int size) {
        setVisibility(View.VISIBLE);
        setText("");
        setWidth(size);
        setHeight(size);

        if (displayMode != DISPLAY_Mode_DOT) {
            setBackgroundResource(R.drawable.minebex_badge_dot_bg);
            displayMode = DISPLAY_Mode_DOT;
        }
    }
}
