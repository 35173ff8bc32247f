/*
 * Resource identifiers as constant ints: two view ids, loading placeholder drawables in four sizes
 * and a white background color.
 */
package com.valsaro.minebex.imageloader;

public final class R {
    public static final class id {
        public static final int glide_view_target_id = 2131623968;
        public static final int image_scale_type = 2131623985;
    }

    public static final class drawable {
        public static final int img_loading_large = 2130838793;
        public static final int img_loading_middle = 2130838794;
        public static final int img_loading_small = 2130838796;
        public static final int img_loading_xsmall = 2130838798;
    }

    public static final class color {
        public static final int image_bg_white = 2131558591;

    }
}
