/*
 * An update callback for SaleProgressBar. On each frame it sets the bar's progress to the
 * animator's value and writes the bar's salePercent with a percent sign into the label. The
 * animator must produce ints, since the value is cast to Integer.
 */
package com.valsaro.minebex.store.home.view;

import android.animation.ValueAnimator;

public final class SaleProgressBar$1 implements ValueAnimator.AnimatorUpdateListener {
    private SaleProgressBar bar;

    public SaleProgressBar$1(SaleProgressBar saleProgressBar) {
        this.bar = saleProgressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int progress = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.bar.progressBar.setProgress(progress);
        this.bar.percentText.setText(this.bar.salePercent + "%");
    }
}
