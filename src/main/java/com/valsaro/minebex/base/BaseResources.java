/*
 * Groups copies of generated R ids: one layout, one style and several view ids, each equal to R's
 * same-named field.
 */
package com.valsaro.minebex.base;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 资源 id 的分组别名，每项即生成的 R 中同名资源
 */
public final class BaseResources {

    public static final class LayoutIds {
        public static final int layout_dialog_simple = R.layout.layout_dialog_simple;
    }

    /**
     * Style resource id, passed where a theme or style is expected, such as a dialog constructor,
     * and never used as a view id.
     */
    public static final class StyleRes {
        public static final int dialog_dim = R.style.dialog_dim;
    }

    /**
     * View ids for findViewById on the inflated layout; tv_title matches
     * AnimationResources.ViewIds.tv_title.
     */
    public static final class ViewIds {
        public static final int botton_button = R.id.botton_button;
        public static final int left_button = R.id.left_button;
        public static final int ll_double_button = R.id.ll_double_button;
        public static final int ll_single_button = R.id.ll_single_button;
        public static final int right_button = R.id.right_button;
        public static final int shake_close = R.id.shake_close;
        public static final int tv_title = R.id.tv_title;
    }
}
