/*
 * Sets each ViewPager page's alpha, translation and scale from its offset to the current page. A
 * negative offset means the page lies to the left, and any page more than one width away is
 * hidden.
 */
package com.valsaro.minebex.module.daily;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 有好货翻页动画：离开的页保持原位，进入的页从 0.75 倍放大并淡入
 */
class MartGroupPagerAdapter implements ViewPager.PageTransformer {

    private final DailyTenActivity activity;

    MartGroupPagerAdapter(DailyTenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            ViewCompat.setAlpha(view, 0);
        } else if (position <= 0) {
            ViewCompat.setAlpha(view, 1);
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setScaleX(view, 1);
            ViewCompat.setScaleY(view, 1);
        } else if (position <= 1) {
            ViewCompat.setAlpha(view, 1 - position);
            // Shifting by -position page widths cancels the pager's own slide, so the entering
            // page stays centred while it grows. At 0.5, alpha is 0.5 and scale is 0.75 + 0.5 *
            // 0.25 = 0.875.
            ViewCompat.setTranslationX(view, pageWidth * -position);
            float scaleFactor = 0.75f + (1 - Math.abs(position)) * 0.25f;
            ViewCompat.setScaleX(view, scaleFactor);
            ViewCompat.setScaleY(view, scaleFactor);
        } else {
            ViewCompat.setAlpha(view, 0);
        }
    }
}
