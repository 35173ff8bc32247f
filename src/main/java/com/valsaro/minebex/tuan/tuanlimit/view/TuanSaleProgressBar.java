/*
 * Draws a sales progress bar: a background image under a rounded progress image whose width is a
 * percentage of the background's width, with an optional percent label, a description and a fire
 * icon. The constructor reads drawables, text, sizes and visibility from XML attributes.
 * setSaleProgress clamps the value, lets updateViews pick the icon, background and bar visibility,
 * then sets the width. The width is set at once or through a one-second animation from 0,
 * depending on a low-end-device preference.
 */
package com.valsaro.minebex.tuan.tuanlimit.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 销售进度条
 */
public class TuanSaleProgressBar extends FrameLayout {
    private ImageView backgroundView;
    private RoundCornerImageView progressView;
    private TextView percentView;
    private LinearLayout descWrapper;
    private TextView descView;
    private ImageView fireIcon;

    private Drawable progressDrawable;
    private Drawable ovalDrawable;
    private Drawable soldOutDrawable;


    private ValueAnimator progressAnimator;

    public TuanSaleProgressBar(Context context) {
        this(context, null);
    }

    public TuanSaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TuanSaleProgressBar);
        int maskDrawableRes = typedArray.getResourceId(R.styleable.BizSaleProgressBar_biz_sale_pb_bg_clip, R.drawable.tuan_progress_bg);
        int ovalDrawableRes = typedArray.getResourceId(R.styleable.TuanSaleProgressBar_tuan_sale_pb_bg_oval, R.drawable.tuan_progress_bg_oval);
        int soldOutRes = typedArray.getResourceId(R.styleable.TuanSaleProgressBar_tuan_sale_pb_bg_sold_out, R.drawable.tuan_progress_bg_sold_out);
        String desc = typedArray.getString(R.styleable.TuanSaleProgressBar_tuan_sale_desc_text);
        int descColor = typedArray.getColor(R.styleable.TuanSaleProgressBar_tuan_sale_desc_text_color, ContextCompat.getColor(context, R.color.white));
        boolean isShowText = typedArray.getBoolean(R.styleable.TuanSaleProgressBar_tuan_sale_percent_isshow, false);

        // 9 dp in pixels is the default for both text sizes; at density 3 this is 27 px.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        // The percent size is rounded to whole pixels, while the description size keeps its
        // fraction.
        float percentSize = typedArray.getDimensionPixelSize(R.styleable.TuanSaleProgressBar_tuan_sale_percent_text_size, textSize);
        float descSize = typedArray.getDimension(R.styleable.TuanSaleProgressBar_tuan_sale_desc_text_size, textSize);
        boolean fireHide = typedArray.getBoolean(R.styleable.TuanSaleProgressBar_tuan_sale_fire_icon_hide, false);

        // All attributes are read before recycling; the typed array must not be used after this.
        typedArray.recycle();

        progressDrawable = ContextCompat.getDrawable(context, maskDrawableRes);
        ovalDrawable = ContextCompat.getDrawable(context, ovalDrawableRes);
        soldOutDrawable = ContextCompat.getDrawable(context, soldOutRes);

        // Inflates into this view so the child ids below can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.tuan_limit_sale_progress_layout, this);
        backgroundView = findViewById(R.id.sale_percent_background);
        progressView = (RoundCornerImageView) findViewById(R.id.sale_percent_view);
        percentView = (TextView) findViewById(R.id.tv_sale_percent_text);
        descWrapper = (LinearLayout) findViewById(R.id.view_sale_desc_wrapper);
        descView = (TextView) findViewById(R.id.tv_sale_desc);

        fireIcon = (ImageView) findViewById(R.id.iv_sale_icon);

        //描述信息
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        descView.setTextColor(descColor);
        descView.setText(desc);

        // Sizes are already in pixels, so they are set in px units to avoid being scaled again.
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentSize);
        if (isShowText) {
            percentView.setVisibility(VISIBLE);
        } else {
            percentView.setVisibility(GONE);
        }
        if (fireHide) {
            fireIcon.setVisibility(View.GONE);
        } else {
            fireIcon.setVisibility(View.VISIBLE);
        }
        // The moving bar shows the oval drawable with 12 dp corners.
        progressView.setImageDrawable(ovalDrawable);
        progressView.setRadiusDp(12);
    }

    /**
     * 设置进度条，会根据低端机/常规机，控制是否带动画
     */
    public void setSaleProgress(int progress) {
        // The low-machine flag is read from preferences on each call, keyed by a string resource;
        // when it is missing, the animated path is used.
        if (PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), getResources().getString(R.string.isLowMachine), false)) {
            setSaleProgressWithOutAnimation(progress);
        } else {
            setSaleProgressWithAnimation(progress);
        }
    }

    /**
     * 动画指定进度
     *
     * @param progress 0 ~ 100的值
     */
    public void setSaleProgressWithAnimation(int progress) {
        // Clamped first so updateViews and the width use the same value.
        progress = clampProgress(progress);
        updateViews(progress);
        // A running animation is cancelled so two animators don't both set the width.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // Always starts from 0, so the bar refills from empty even if it was already fuller.
        progressAnimator = ValueAnimator.ofInt(0, progress).setDuration(1000);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int num = (Integer) animation.getAnimatedValue();
                setProgressWidth(num);
                if (percentView.getVisibility() == View.VISIBLE) {
                    percentView.setText(num + "%");
                }
            }
        });
        progressAnimator.start();
    }

    private void updateViews(int progress) {
        // The icon shows for 90 to 99, but clampProgress turns 91 to 99 into 90, so after clamping
        // only 90 shows it.
        if (progress >= 90 && progress < 100) {
            fireIcon.setVisibility(View.VISIBLE);
        } else {
            fireIcon.setVisibility(View.GONE);
        }
        backgroundView.setImageDrawable(drawableFor(progress));
        // At 100 the bar is hidden and the sold-out background alone is shown.
        if (progress == 100) {
            progressView.setVisibility(GONE);
        } else {
            progressView.setVisibility(VISIBLE);
        }
    }

    public final void setProgressWidth(int progress) {
        // Relies on the background being laid out; before layout its width is 0, and so is the
        // bar's. Example: a 300 px background at 45 gives 135 px.
        int backWidth = backgroundView.getWidth();
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        layoutParams.width = (int) ((float) backWidth * progress / 100);
        progressView.setLayoutParams(layoutParams);
        progressView.postInvalidate();
    }

    // 不带动画
    public void setSaleProgressWithOutAnimation(int progress) {
        progress = clampProgress(progress);
        updateViews(progress);
        setProgressWidth(progress);
        // The label is only written while visible; setPercentText can replace it afterwards.
        if (percentView.getVisibility() == VISIBLE) {
            percentView.setText(progress + "%");
        }
    }

    // 设置文字
    public void setSaleDesc(String desc) {
        descView.setText(desc);
    }

    // 设置百分比
    public void setPercentText(String text) {
        percentView.setText(text);
    }

    // 设置百分比颜色
    public void setPercentTextColor(int colorRes) {
        // Takes a colour resource id, not a colour value.
        percentView.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setProgressDrawable(int progress) {
    }

    /**
     * Only exactly 100 gets the sold-out drawable.
     */
    private Drawable drawableFor(int percent) {
        if (percent == 100) {
            return soldOutDrawable;
        } else {
            return progressDrawable;
        }
    }

    /**
     * Bounds the value to 0 to 100, then holds 91 to 99 at 90: -5 becomes 0, 150 becomes 100, 95
     * becomes 90, and 90 stays 90.
     */
    private static int clampProgress(int progress) {
        int result;
        if (progress <= 0) {
            result = 0;
        } else if (progress > 100) {
            result = 100;
        } else {
            result = progress;
        }
        if (progress > 90 && progress < 100) {
            result = 90;
        }
        return result;
    }
}
