/*
 * Carries the popup animation style, the y offset in dp and the scene id, copied from a builder.
 * Builder defaults are the platform toast animation, 120 and a null scene id.
 */
package com.valsaro.minebex.views.fighttoast;

public final class ToastConfig {
    public int animationStyle;
    public int yOffset;
    public String sceneId;

    public ToastConfig(ToastConfigBuilder builder) {
        sceneId = builder.sceneId;
        animationStyle = builder.animationStyle;
        yOffset = builder.yOffset;
    }

    public static final class ToastConfigBuilder {
        public String sceneId;
        /**
         * Package-private, so only code in this package can set it on the builder.
         */
        int animationStyle;
        /**
         * In dp; the controller converts it to pixels when showing.
         */
        public int yOffset = 120;

        public ToastConfigBuilder() {
            animationStyle = android.R.style.Animation_Toast;
        }

        public final ToastConfig build() {
            return new ToastConfig(this);
        }
    }
}
