/*
 * Re-exports the generated R.styleable entries for the round progress bar, so audio code reads its
 * styled attributes through these aliases. The int[] is the attribute set to pass when obtaining
 * styled attributes, and each int is the index of one attribute within that set.
 */
package com.valsaro.android.audio;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 音频模块用到的资源 id 别名，每项即生成的 R 中同名资源
 */
public final class AudioResources {

    public static final class styleable {
        public static final int[] MDRoundProgressBar = R.styleable.MDRoundProgressBar;
        public static final int MDRoundProgressBar_rp_roundColor = R.styleable.MDRoundProgressBar_rp_roundColor;
        public static final int MDRoundProgressBar_rp_roundProgressColor = R.styleable.MDRoundProgressBar_rp_roundProgressColor;
        public static final int MDRoundProgressBar_rp_roundWidth = R.styleable.MDRoundProgressBar_rp_roundWidth;
        public static final int MDRoundProgressBar_rp_max = R.styleable.MDRoundProgressBar_rp_max;
        public static final int MDRoundProgressBar_rp_roundStyle = R.styleable.MDRoundProgressBar_rp_roundStyle;
    }
}
