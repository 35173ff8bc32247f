package com.valsaro.minebex.pintuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Lays out a row of label views at the top and a text view after them, and prefixes the text with
 * spaces so its first line starts past the labels. Callers queue labels with addLabel and set the
 * text, gravity and top margin, then call layoutLabels, which rebuilds the children and empties
 * the queue. Text color, size, line limits, spacing, ellipsize and label margins come from style
 * attributes read in the constructor.
 */
public class TextLayoutWithLabels extends FrameLayout {
    private TextView contentText;
    private ArrayList<View> labels = new ArrayList<>();
    private float labelMargin;
    private float labelTopMargin = 0;
    private int gravity = Gravity.CENTER;

    public TextLayoutWithLabels(Context context) {
        this(context, null);
    }

    public TextLayoutWithLabels(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLayoutWithLabels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TextLayoutWithLabels);
        labelMargin = t.getDimensionPixelSize(R.styleable.TextLayoutWithLabels_labelMargin, 0);
        labelTopMargin = t.getDimensionPixelSize(R.styleable.TextLayoutWithLabels_labelTopMargin, 0);

        contentText = new TextView(context);
        contentText.setTextColor(t.getColorStateList(R.styleable.TextLayoutWithLabels_android_textColor));
        // A missing textSize falls back to 15 raw pixels, not 15sp, because the size is applied in
        // COMPLEX_UNIT_PX.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getDimensionPixelSize(R.styleable.TextLayoutWithLabels_android_textSize, 15));
        contentText.setMaxLines(t.getInt(R.styleable.TextLayoutWithLabels_android_maxLines, -1));
        contentText.setMinLines(t.getInt(R.styleable.TextLayoutWithLabels_android_minLines, -1));
        contentText.setLineSpacing(t.getDimensionPixelSize(R.styleable.TextLayoutWithLabels_android_lineSpacingExtra, 0), 1.0f);
        // Values 1 to 3 map to start, middle and end; any other value, including the -1 default
        // for an absent attribute, leaves ellipsize unset.
        switch (t.getInt(R.styleable.TextLayoutWithLabels_android_ellipsize, -1)) {
            case 1:
                contentText.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                contentText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                contentText.setEllipsize(TextUtils.TruncateAt.END);
                break;
        }


        getResources();
        contentText.setTypeface(Typeface.DEFAULT);
        t.recycle();
    }

    public void setContentText(TextView contentText) {
        this.contentText = contentText;
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public final void addLabel(View label) {
        labels.add(label);
    }

    public final void layoutLabels() {
        // Clearing first stops repeated calls from stacking children, but each call prefixes the
        // current text again, so reset the text before every call.
        this.removeAllViews();
        float left = 0;

        for (View label : labels) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) left;
            params.topMargin = (int) labelTopMargin;
            addView(label, params);
            // A zero MeasureSpec is UNSPECIFIED, so each label reports its natural width. Example:
            // widths 40 and 30 with labelMargin 4 give margins 0 and 44, and left ends at 78,
            // which includes a gap after the last label.
            label.measure(0, 0);
            left += (label.getMeasuredWidth() + labelMargin);
        }

        if (contentText != null) {
            // prefix the text with enough spaces to leave room for the labels
            int numberSpaces = (int) Math.ceil(left / ScreenUtils.measureTextWidth(" ", contentText));
            contentText.setText(ScreenUtils.spaces(numberSpaces) + contentText.getText());


            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            addView(contentText, params);
        }

        // Labels are consumed, so a later call without new addLabel calls lays out only the text.
        labels.clear();
    }

    public void setLabelTopMargin(float labelTopMargin) {
        this.labelTopMargin = labelTopMargin;
    }

    public void setTextGravity(int gravity) {
        this.gravity = gravity;
    }
}
