/*
 * Shows a right-aligned horizontal row with 9 dp end padding: a left label, the count split into
 * one boxed digit per view, and a right label. Each call to showCount rebuilds all the children.
 * Counts are clamped to six digits and left-padded with zeros to at least five. The two labels
 * always use the main colour, and only the digit boxes take the colour passed in.
 */
package com.valsaro.minebex.martshow.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 推荐计数视图，数字不足5位时前面补0
 */
public class CountRecomView extends LinearLayout {

    /**
     * Initialised from resources and copied into textColor, but not read afterwards.
     */
    private int defaultColor;
    private int textColor;

    public CountRecomView(Context context) {
        this(context, null);
    }

    public CountRecomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountRecomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultColor = ContextCompat.getColor(getContext(), R.color.color_ms_minebex_color);
        textColor = defaultColor;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        setPadding(0, 0, AppUtils3.dpToPx(9.0f), 0);
    }

    public final void showCount(String leftString, int count, String rightString, int textColor) {
        // Zero or negative counts return before removeAllViews, so whatever the previous call drew
        // stays visible.
        if (count <= 0) {
            return;
        }
        this.textColor = textColor;
        removeAllViews();
        // Caps the display at six digits, so 1234567 shows as 999999.
        if (count > 999999) {
            count = 999999;
        }

        TextView tvTitle = createCountView();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 4, 0);
        tvTitle.setLayoutParams(lp);
        tvTitle.setText(leftString);
        addView(tvTitle);

        String countStr = String.valueOf(count);
        // Pads to five characters: 42 becomes "00042" and five boxes are drawn, while 123456 keeps
        // all six digits and draws six boxes.
        if (countStr.length() < 5) {
            int need = 5 - countStr.length();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < need; i++) {
                sb.append("0");
            }
            sb.append(countStr);
            countStr = sb.toString();
        }
        int length = countStr.length();
        for(int i=0;i<length;i++){
            String nstr = countStr.substring(i, i + 1);
            TextView countTv = new TextView(getContext());
            // Each digit gets its own 11 by 14 dp box with a 2 dp left gap, centred text and no
            // font padding, so one glyph fits the fixed height.
            LayoutParams countLayoutParams = new LayoutParams(AppUtils3.dpToPx(11.0f), AppUtils3.dpToPx(14.0f));
            countLayoutParams.leftMargin = AppUtils3.dpToPx(2.0f);
            countTv.setLayoutParams(countLayoutParams);
            countTv.setBackgroundResource(R.drawable.ms_home_count_recom_view_tv_bg);
            countTv.setTextColor(this.textColor);
            countTv.setIncludeFontPadding(false);
            countTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            countTv.setGravity(Gravity.CENTER);
            countTv.setText(nstr);
            addView(countTv);
        }

        TextView subTv = createCountView();
        LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps.setMargins(8, 0, 0, 0);
        subTv.setLayoutParams(lps);
        subTv.setText(rightString);
        addView(subTv);

    }

    /**
     * Shared setup for the two label views: 12 dp fake-bold text in the main colour; the callers
     * set layout params and text.
     */
    private TextView createCountView() {
        TextView subTv = new TextView(getContext());
        subTv.setTextColor(getResources().getColor(R.color.main_color));
        subTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subTv.getPaint().setFakeBoldText(true);
        return subTv;
    }
}
