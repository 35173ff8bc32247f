/*
 * Shows a product's sale progress as a bar plus either a percentage label or a
 * sold-out/near-sold-out description with an icon. The constructor resolves the two progress
 * drawables and the icon background from theme attributes, and onFinishInflate inflates the child
 * views, so setSaleProgress and resetProgress must only be called after inflation finishes. Both
 * public methods share calcPercent and progressAnimator: setSaleProgress animates from 0 to the
 * target unless a low-end-device preference is set, and resetProgress cancels any running
 * animation and puts the bar back to zero.
 */
package com.valsaro.minebex.tuan.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.pintuan.utils.ResourceUtils;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * 销售进度控件。当销售进度大于80%则显示“即将售罄”，等于100%显示“抢光xxx件”
 * 进度小于15%使用clip形状，不小于15%使用oval形状
 */
public class SaleProgressBar extends FrameLayout {

    private ProgressBar progressBar;
    private TextView percentText;
    private TextView descText;
    private LinearLayout descLayout;
    private TextView descIcon;

    private ValueAnimator progressAnimator;

    /**
     * Read once during construction as a pixel dimension and applied in onFinishInflate with
     * COMPLEX_UNIT_PX, so the value is not scaled a second time.
     */
    private final float percentTextSize = getResources().getDimension(R.dimen.sale_progressbar_text);
    private Drawable clipProgressDrawable;
    private Drawable ovalProgressDrawable;
    private final int saleImageBgRes;

    public SaleProgressBar(Context context) {
        this(context, null);
    }

    public SaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The drawables are loaded here, so they follow the theme of the constructing context;
        // each one falls back to its bundled drawable when resolveAttr finds nothing.
        int pbClipResId = resolveClipBg(context);
        int pbOvalResId = resolveOvalBg(context);

        clipProgressDrawable = loadDrawable(pbClipResId);
        ovalProgressDrawable = loadDrawable(pbOvalResId);

        saleImageBgRes = resolveSaleImageBg(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout is attached to this FrameLayout, so until this runs every child view field is
        // null and the setters would throw.
        LayoutInflater.from(getContext()).inflate(R.layout.sale_progress_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.sale_percent_pb);
        percentText = (TextView) findViewById(R.id.tv_sale_percent_text);
        descText = (TextView) findViewById(R.id.sale_desc);
        descLayout = (LinearLayout) findViewById(R.id.ll_sale_desc);
        descIcon = (TextView) findViewById(R.id.iv_sale_desc);
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentTextSize);
    }

    /**
     * 设置销售进度
     */
    public void setSaleProgress(int sold, int fake_sold) {
        // Anything under 15% uses the clip drawable and anything from 15% up uses the oval one, so
        // 14% gets clip and 15% gets oval.
        int percent = calcPercent(sold, fake_sold);
        progressBar.setProgressDrawable(percent >= 15 ? ovalProgressDrawable : clipProgressDrawable);

        // Above 80% the percentage is hidden and the description row is shown, so the per-frame
        // updates below never write into the hidden label.
        if (percent > 80) {
            percentText.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            if (percent == 100) {
                // The description is built from fake_sold, passed through TuanUtils.formatCount,
                // not from sold.
                descText.setText(String.format("\u62a2\u5149%s", TuanUtils.formatCount(fake_sold, "\u4ef6")));
            } else {
                descText.setText("\u5373\u5c06\u552e\u7f44");
            }
            descIcon.setBackgroundResource(saleImageBgRes);
        } else {
            descLayout.setVisibility(View.GONE);
            percentText.setVisibility(View.VISIBLE);
        }

        // The flag is read from preferences under a key taken from a string resource and defaults
        // to false, so animation is on unless the preference is set.
        if (PrefUtils.getBoolean(AppGlobals.getApplication(), getResources()
                .getString(R.string.isLowMachine), false)) {
            // 低端机直接设置进度，不做动画
            progressBar.setProgress(percent);
            if (percentText.getVisibility() == View.VISIBLE)
                percentText.setText(percent + "%");
        } else {
            // A previous animation is stopped before a new one starts; otherwise two listeners
            // would keep writing different values into the same bar.
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
            // The value runs from 0 up to percent over 1000 ms and eases in and out, so the bar
            // always starts again from empty.
            progressAnimator = ValueAnimator.ofInt(0, percent).setDuration(1000);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int p = (Integer) valueAnimator.getAnimatedValue();
                            progressBar.setProgress(p);
                            if (percentText.getVisibility() == View.VISIBLE)
                                percentText.setText(p + "%");
                        }
                    });
            progressAnimator.start();
        }
    }


    /**
     * Rounds up and clamps to 0..100, and reports 100 only when sold reaches fake_sold. For
     * example, 7 of 10 gives 70, 1 of 1000 gives 1, 250 of 200 clamps to 100, and 199 of 200 gives
     * ceil(99.5)=100 but becomes 99. A fake_sold of zero or less gives 0, and the float multiply
     * keeps large sold values from overflowing an int.
     */
    private int calcPercent(int sold, int fake_sold) {
        int percent = fake_sold > 0 ? (int) Math.ceil((sold * 100f) / fake_sold) : 0;
        percent = percent > 100 ? 100 : percent;
        percent = (percent == 100 && sold < fake_sold) ? 99 : percent;
        return percent;
    }

    /**
     * Labels are chosen by the same rules as setSaleProgress, but the bar itself is left empty,
     * with no animation.
     */
    public void resetProgress(int sold, int fake_sold) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        final int percent = calcPercent(sold, fake_sold);
        if (percent > 80) {
            percentText.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            if (percent == 100) {
                descText.setText(String.format("\u62a2\u5149%s", TuanUtils.formatCount(fake_sold, "\u4ef6")));
            } else {
                descText.setText("\u5373\u5c06\u552e\u7f44");
            }
            descIcon.setBackgroundResource(saleImageBgRes);
        } else {
            descLayout.setVisibility(View.GONE);
            percentText.setVisibility(View.VISIBLE);
            // The label shows "0%" here to match the empty bar, while setSaleProgress shows the
            // actual value.
            percentText.setText("0%");
        }

        // The oval drawable is always used here, whatever the percentage, unlike the 15% rule in
        // setSaleProgress.
        progressBar.setProgressDrawable(ovalProgressDrawable);
        progressBar.setProgress(0);
    }

    private Drawable loadDrawable(int drawableResId) {
        return getResources().getDrawable(drawableResId);
    }

    /**
     * Passes the attribute and a fallback drawable id to ResourceUtils.getAttrResId; the three
     * resolve methods below differ only in the pair they pass.
     */
    private int resolveAttr(Context context, int attrId, int defaultResId) {
        return ResourceUtils.getAttrResId(context, attrId, defaultResId);
    }

    private int resolveSaleImageBg(Context context) {
        return resolveAttr(context, R.attr.limit_sale_img_bg, R.drawable.ic_fire);
    }

    private int resolveClipBg(Context context) {
        return resolveAttr(context, R.attr.limit_sale_pb_bg_clip, R.drawable.tuan_limit_progress_bg_clip);
    }

    private int resolveOvalBg(Context context) {
        return resolveAttr(context, R.attr.limit_sale_pb_bg_oval, R.drawable.tuan_limit_progress_bg_oval);
    }
}
