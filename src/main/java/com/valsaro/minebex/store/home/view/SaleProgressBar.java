/*
 * A frame layout showing a sold-ratio progress bar with a percent label, plus static helpers that
 * format sold counts and compute the percent. The bar and label are looked up only in
 * onFinishInflate, so they stay null until that runs. The public progressBar, percentText and
 * salePercent fields are what the animation update listener reads.
 */
package com.valsaro.minebex.store.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.store.R;

import java.text.DecimalFormat;

/**
 * 销量比例的进度控件
 */
public class SaleProgressBar extends FrameLayout {

    public final Drawable clipDrawable, ovalDrawable;

    public ProgressBar progressBar;

    public TextView percentText;

    public ValueAnimator animator;

    public int salePercent;

    private final float textSize = getResources().getDimension(R.dimen.sale_progressbar_text);

    public SaleProgressBar(Context context) {
        this(context, null);
    }

    public SaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        clipDrawable = ContextCompat.getDrawable(context, R.drawable.store_progress_bg_clip);
        ovalDrawable = ContextCompat.getDrawable(context, R.drawable.store_progress_bg_oval);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the layout into this frame; it must contain the two ids looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.store_progress_layout, this);

        progressBar = (ProgressBar) findViewById(R.id.sale_percent_pb);

        percentText = (TextView) findViewById(R.id.sale_percent_text);
        // textSize was resolved to pixels from a dimension resource, which is why the unit here is
        // px and not sp.
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public int getSalePercent() {
        return salePercent;
    }

    public static final class SaleProgressFormatter {
        private static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

        public static String formatCount(int soldCount, String suffix) {
            if (suffix == null) {
                suffix = "";
            }
            // A null suffix has already become empty. Counts below 10000 print as they are. Larger
            // ones are divided by 10000, formatted to one decimal and given 万, so 12345 becomes
            // "1.2万" followed by the suffix.
            if (soldCount < 10000) {
                return soldCount + suffix;
            } else {
                return decimalFormat.format(soldCount / (float) 10000) + "万" + suffix;
            }
        }

        /**
         * 如果销售百分比未满但当前百分比为100，则假设一个最大百分比为99
         */
        public static int computePercent(int soldCount, int totalCount) {
            int salePercent = 0;
            if (totalCount > 0) {
                // Rounds up, so 1 of 300 gives 1, and 299 of 300 gives 100, which the check below
                // lowers to 99. A zero or negative total yields 0, and a sold count above the
                // total is clamped to 100.
                salePercent = (int) Math.ceil(soldCount * 100f / totalCount);
                if (salePercent > 100) {
                    salePercent = 100;
                }
                if (salePercent == 100 && soldCount < totalCount) {
                    salePercent = 99;
                }
            }
            return salePercent;
        }
    }
}
