/*
 * A FrameLayout that shows a sales progress bar, an optional percent label and a description line,
 * all styled from XML attributes at construction. updateProgress turns a sold count and a total
 * into a whole percent from 0 to 100. Based on a stored low-end-device flag, it then either writes
 * that percent at once or animates it from 0 over one second. Both paths first swap the bar's
 * drawable by band: normal below 15, mid for 15 to 99, sold out at 100.
 */
package com.valsaro.minebex.bizview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.android.util.AppContext;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.PrefUtils;

public class BizSaleProgressBar extends FrameLayout {

    private ProgressBar progressBar;
    private TextView percentText, descText;
    /**
     * Loaded once in initAttributes; getProgressDrawable picks one of these for each update.
     */
    private Drawable midDrawable, soldOutDrawable, normalDrawable;
    private LinearLayout descWrapper;

    public BizSaleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Kept so a later animateProgress call can cancel a run that is still going.
     */
    private ValueAnimator progressAnimator;

    public BizSaleProgressBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public void initAttributes(final Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BizSaleProgressBar);

        int backgroundBarId = typedArray.getResourceId(
                R.styleable.BizSaleProgressBar_biz_sale_pb_bg_clip, R.drawable.biz_progress_bg_clip);

        int midDrawableId = typedArray.getResourceId(
                R.styleable.BizSaleProgressBar_biz_sale_pb_bg_oval, R.drawable.biz_progress_bg_oval);

        int soldOutDrawableId = typedArray.getResourceId(
                R.styleable.BizSaleProgressBar_biz_sale_pb_bg_sold_out, R.drawable.biz_progress_bg_sold_out);

        String descText = typedArray.getString(
                R.styleable.BizSaleProgressBar_biz_sale_desc_text);

        int descTextColor = typedArray.getColor(
                R.styleable.BizSaleProgressBar_biz_sale_desc_text_color, ContextCompat.getColor(context, R.color.white));


        boolean showPercent = typedArray.getBoolean(
                R.styleable.BizSaleProgressBar_biz_sale_percent_isshow, false);

        // The percent size is rounded to whole pixels, while the description size keeps its float
        // value. Both default to 9dp converted to pixels and truncated to int.
        float percertSize = typedArray.getDimensionPixelSize(
                R.styleable.BizSaleProgressBar_biz_sale_percent_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics()));

        float descSize = typedArray.getDimension(
                R.styleable.BizSaleProgressBar_biz_sale_desc_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics()));

        // Every attribute has been read by this point; the TypedArray must not be touched after
        // recycling.
        typedArray.recycle();

        //背景
        normalDrawable = ContextCompat.getDrawable(context, backgroundBarId);

        //已售15%至99%
        midDrawable = ContextCompat.getDrawable(context, midDrawableId);

        //售空
        soldOutDrawable = ContextCompat.getDrawable(context, soldOutDrawableId);

        LayoutInflater.from(getContext()).inflate(R.layout.biz_sale_progress_layout, this);
        progressBar = ((ProgressBar) this.findViewById(R.id.sale_percent_pb));
        percentText = ((TextView) this.findViewById(R.id.tv_sale_percent_text));

        descWrapper = ((LinearLayout) findViewById(R.id.view_sale_desc_wrapper));
        this.descText = (TextView) findViewById(R.id.tv_sale_desc);
        // The sizes above are already in pixels, so PX stops setTextSize from scaling them again.
        this.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        this.descText.setTextColor(descTextColor);
        this.descText.setText(descText);


        this.percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, percertSize);

        // Both update paths check this visibility before writing the percent label, so a hidden
        // label is never updated.
        if (showPercent) {
            percentText.setVisibility(View.VISIBLE);
        } else {
            percentText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新已售百分比
     *
     * @param nowSell  已售数量
     * @param totalNum 总额
     */
    public void updateProgress(int nowSell, int totalNum) {
        // The key is a string resource and the default is false, so animation is used unless the
        // flag was stored as true.
        if (PrefUtils.getBoolean(AppContext.getAppContext(),getResources().getString(R.string.isLowMachine), false)) {//低端机型，直接赋值
            setProgressImmediately(nowSell, totalNum);
        } else {//高端机型
            animateProgress(nowSell, totalNum);
        }
    }

    /**
     * 直接赋值
     *
     * @param nowSell  已售数量
     * @param totalNum 总额
     */
    public void setProgressImmediately(int nowSell, int totalNum) {
        int percent = 0;

        if (totalNum > 0) {
            // Worked example: 1 of 3 gives 33.33, rounded up to 34. With 199 of 200, 99.5 rounds
            // up to 100, and the check below lowers it to 99. A total of 0 or less leaves 0.
            percent = (int) Math.ceil(nowSell * 100f / totalNum);
            if (percent > 100) {
                percent = 100;
            }
            // 100 and the sold-out drawable appear only when nowSell is at least totalNum.
            if (percent == 100 && nowSell < totalNum) {
                percent = 99;
            }
        }

        progressBar.setProgressDrawable(getProgressDrawable(percent));
        progressBar.setProgress(percent);

        if (percentText.getVisibility() == View.VISIBLE) {
            percentText.setText(percent + "%");
        }
    }

    /**
     * 进度动画
     *
     * @param nowSell  已售数量
     * @param totalNum 总额
     */
    public void animateProgress(int nowSell, int totalNum) {
        int percent = 0;
        if (totalNum > 0) {
            percent = (int) Math.ceil(nowSell * 100f / totalNum);
            if (percent > 100) {
                percent = 100;
            }
            if (percent == 100 && nowSell < totalNum) {
                percent = 99;
            }
        }

        // The drawable is chosen from the final percent, so the bar shows its end band for the
        // whole animation.
        progressBar.setProgressDrawable(getProgressDrawable(percent));

        // Stops a running animator so two update listeners never write progress at the same time.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        // The animation always starts from 0, not from the current progress. A percent of 0 gives
        // a run that stays at 0.
        progressAnimator = ValueAnimator.ofInt(0, percent).setDuration(1000);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int percent = (int) valueAnimator.getAnimatedValue();
                progressBar.setProgress(percent);
                if (percentText.getVisibility() == VISIBLE) {
                    percentText.setText(percent + "%");
                }
            }
        });

        progressAnimator.start();
    }

    public void setSaleDesc(String desc) {
        this.descText.setText(desc);
    }

    /**
     * Not checked against visibility; the next update overwrites this text.
     */
    public void setPercentText(String text) {
        this.percentText.setText(text);
    }

    public void setPercentTextColor(int color) {
        // Expects a color resource id, not a color value.
        this.percentText.setTextColor(getContext().getResources().getColor(color));
    }

    /**
     * Both update paths set their own drawable, so this one lasts only until the next
     * updateProgress.
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        progressBar.setProgressDrawable(progressDrawable);
    }


    private Drawable getProgressDrawable(final int percent) {
        Drawable drawable = normalDrawable;

        // Examples: 14 and 0 keep the normal drawable, 15 and 99 use the mid one, and 100 uses the
        // sold-out one.
        if (percent >= 15 && percent < 100) {
            drawable = midDrawable;
        } else if (percent == 100) {
            drawable = soldOutDrawable;
        }
        return drawable;
    }

}
