/*
 * Groups copies of resource ids from the generated R class into nested holders by kind: colors,
 * drawables, layouts, animations, view ids, an attribute and a styleable. Each constant equals the
 * same-named R field. The groups with lower-case names follow the naming of R's own inner classes.
 */
package com.valsaro.minebex.base;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 资源 id 的分组别名，每项即生成的 R 中同名资源
 */
public final class AnimationResources {

    /**
     * These are color resource ids, not ARGB values; they must be resolved through Resources or
     * Context before use as a color.
     */
    public static final class ColorIds {
        public static final int bg_red = R.color.bg_red;
        public static final int text_main_33 = R.color.text_main_33;
        public static final int text_main_99 = R.color.text_main_99;
    }

    /**
     * Drawable resource ids, for calls such as setImageResource or setBackgroundResource.
     */
    public static final class DrawableIds {
        public static final int btn_follow = R.drawable.btn_follow;
        public static final int btn_unfollow = R.drawable.btn_unfollow;
        public static final int home_btn_pressed = R.drawable.home_btn_pressed;
        public static final int ic_gz_weiguanzhu = R.drawable.ic_gz_weiguanzhu;
        public static final int ic_gz_yiguanzhu = R.drawable.ic_gz_yiguanzhu;
        public static final int ic_gz_yihuzhu = R.drawable.ic_gz_yihuzhu;
    }

    /**
     * Layout resource ids, for LayoutInflater.inflate.
     */
    public static final class LayoutIds {
        public static final int item_pulldown = R.layout.item_pulldown;
        public static final int layout_follow_btn = R.layout.layout_follow_btn;
        public static final int loading_view = R.layout.loading_view;
        public static final int manual_loading_view = R.layout.manual_loading_view;
        public static final int simple_top = R.layout.simple_top;
    }

    /**
     * Animation resource ids from the anim folder, the kind that
     * Activity.overridePendingTransition takes.
     */
    public static final class TransitionAnimations {
        public static final int hold = R.anim.hold;
        public static final int left_out = R.anim.left_out;
        public static final int push_left_in = R.anim.push_left_in;
        public static final int right_out = R.anim.right_out;
        public static final int zoom_exit = R.anim.zoom_exit;
        public static final int zoom_in = R.anim.zoom_in;
    }

    /**
     * View ids for findViewById. tv_title here and BaseResources.ViewIds.tv_title both copy
     * R.id.tv_title, so they are the same id.
     */
    public static final class ViewIds {
        public static final int iv_follow = R.id.iv_follow;
        public static final int iv_top_middle = R.id.iv_top_middle;
        public static final int ll_middle_tuan = R.id.ll_middle_tuan;
        public static final int ll_top_left = R.id.ll_top_left;
        public static final int ll_top_middle = R.id.ll_top_middle;
        public static final int ll_top_right = R.id.ll_top_right;
        public static final int rl_main_layout = R.id.rl_main_layout;
        public static final int tv_follow = R.id.tv_follow;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_top_middle = R.id.tv_top_middle;
        public static final int v_bg_choosed = R.id.v_bg_choosed;
    }

    /**
     * Attribute resource id, the kind found in styleable arrays and read from AttributeSet through
     * obtainStyledAttributes.
     */
    public static final class attr {
        public static final int fontPath = R.attr.fontPath;
    }

    /**
     * Like ColorIds, this holds a color resource id that must be resolved before use.
     */
    public static final class color {
        public static final int colorAccent = R.color.colorAccent;
    }

    public static final class drawable {
        public static final int avatar_default_mother = R.drawable.avatar_default_mother;
        public static final int zxing_tips_img = R.drawable.zxing_tips_img;
    }

    public static final class string {
        public static final int zxing_tips = R.string.zxing_tips;
    }

    /**
     * CountingTimerView is the attribute array passed to obtainStyledAttributes. Each
     * CountingTimerView_* int is one attribute's index in that array, used with the getters of the
     * returned TypedArray.
     */
    public static final class styleable {
        /**
         * Array assignment copies the reference, so this field holds the same array object as R's
         * field.
         */
        public static final int[] CountingTimerView = R.styleable.CountingTimerView;
        public static final int CountingTimerView_backgroundColor = R.styleable.CountingTimerView_backgroundColor;
        public static final int CountingTimerView_backgroundPadding = R.styleable.CountingTimerView_backgroundPadding;
        public static final int CountingTimerView_backgroundRadius = R.styleable.CountingTimerView_backgroundRadius;
        public static final int CountingTimerView_doneBehave = R.styleable.CountingTimerView_doneBehave;
        public static final int CountingTimerView_separatorColor = R.styleable.CountingTimerView_separatorColor;
        public static final int CountingTimerView_separatorPadding = R.styleable.CountingTimerView_separatorPadding;
        public static final int CountingTimerView_showHundredth = R.styleable.CountingTimerView_showHundredth;
        public static final int CountingTimerView_viewTextColor = R.styleable.CountingTimerView_viewTextColor;
        public static final int CountingTimerView_viewTextSize = R.styleable.CountingTimerView_viewTextSize;
    }
}
