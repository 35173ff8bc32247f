/*
 * Mutable style holder for the group-buy block: an enabled flag that starts false and a background
 * set that the constructor fills with three package drawables and opaque white.
 */
package com.valsaro.minebex.pdtdetail.recofight;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.valsaro.minebex.pdtdetail.R;

public final class FightBlockStyle {

    public boolean enabled = false;
    public BackgroundStyle background;

    public FightBlockStyle() {
        background = new BackgroundStyle(R.drawable.pdt_fight_bg_promotion,
                R.drawable.pdt_fight_bg_reco,
                R.drawable.pdt_fight_bg_go,
                0xFFFFFFFF);
    }

    /**
     * Holds three drawable resource ids plus one ARGB color; the constructor takes recoBg second,
     * between promotionBg and goBg, so the argument order differs from the field order.
     */
    public static final class BackgroundStyle {
        public int promotionBg;
        public int goBg;
        private int recoBg;
        public int backgroundColor;

        public BackgroundStyle(@DrawableRes int promotionBg, @DrawableRes int recoBg, @DrawableRes int goBg, @ColorInt int backgroundColor) {
            this.promotionBg = promotionBg;
            this.recoBg = recoBg;
            this.goBg = goBg;
            this.backgroundColor = backgroundColor;
        }
    }
}
