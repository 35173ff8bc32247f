/*
 * Re-exports resource ids from the app's R class under nested holder classes, so code here can
 * write names such as MartshowR.id.tv_title. Each constant is a plain copy of the same-named R
 * field. Several holders differ only in letter case or a trailing 2, yet read the same R group, so
 * the choice of holder changes only the name callers write, never the value.
 */
package com.valsaro.minebex.martshow;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 资源 id 的分组别名，每项即生成的 R 中同名资源
 */
public final class MartshowR {

    /**
     * Colours, copied from R.color; bg_base and white keep their R names.
     */
    public static final class Color2 {
        public static final int bg_base = R.color.bg_base;
        public static final int white = R.color.white;
    }

    /**
     * Id and the lower-case id below both copy from R.id. A name found in both, such as tv_price,
     * tv_origin_price or group_sellout_img, resolves to the same value through either holder.
     */
    public static final class Id {
        public static final int brand_product_price_symbol = R.id.brand_product_price_symbol;
        public static final int divide_bottom = R.id.divide_bottom;
        public static final int divide_right = R.id.divide_right;
        public static final int group_buying_img = R.id.group_buying_img;
        public static final int group_buying_title = R.id.group_buying_title;
        public static final int group_sellout_img = R.id.group_sellout_img;
        public static final int iv_logo = R.id.iv_logo;
        public static final int ll_img_tags = R.id.ll_img_tags;
        public static final int ll_prop_values = R.id.ll_prop_values;
        public static final int main_container = R.id.main_container;
        public static final int tv_discount = R.id.tv_discount;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_one = R.id.tv_one;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_two = R.id.tv_two;
    }

    /**
     * Layout2, layout and layout2 all copy from R.layout. Every constant references its R field
     * directly, so renaming or deleting one of these resources stops this class compiling until
     * the matching line changes too.
     */
    public static final class Layout2 {
        public static final int martshow_item_sencond_page_adapter = R.layout.martshow_item_sencond_page_adapter;
        public static final int martshow_second_page_layout_big_brand = R.layout.martshow_second_page_layout_big_brand;
    }

    /**
     * drawable and drawable2 both copy from R.drawable; which one holds a name affects only how
     * callers spell the reference.
     */
    public static final class drawable {
        public static final int martshow_ic_clock_small_gray = R.drawable.martshow_ic_clock_small_gray;
        public static final int martshow_ic_clock_small_green = R.drawable.martshow_ic_clock_small_green;
        public static final int martshow_ic_clock_small_red = R.drawable.martshow_ic_clock_small_red;
        public static final int martshow_limit_progress_bg = R.drawable.martshow_limit_progress_bg;
        public static final int martshow_limit_progress_ovel_bg = R.drawable.martshow_limit_progress_ovel_bg;
        public static final int martshow_shape_limit_green = R.drawable.martshow_shape_limit_green;
        public static final int martshow_shape_limit_grey = R.drawable.martshow_shape_limit_grey;
        public static final int martshow_shape_limit_red = R.drawable.martshow_shape_limit_red;
    }

    public static final class drawable2 {
        public static final int mart_ic_none = R.drawable.mart_ic_none;
    }

    /**
     * Besides the names shared with Id, this holder carries the header, label, progress, clock and
     * divider ids, all read straight from R.id.
     */
    public static final class id {
        public static final int btn_expose = R.id.btn_expose;
        public static final int group_sellout_img = R.id.group_sellout_img;
        public static final int img_product = R.id.img_product;
        public static final int iv_ad = R.id.iv_ad;
        public static final int iv_ad_one = R.id.iv_ad_one;
        public static final int iv_ad_two = R.id.iv_ad_two;
        public static final int iv_clock = R.id.iv_clock;
        public static final int ll_header = R.id.ll_header;
        public static final int ll_label_container = R.id.ll_label_container;
        public static final int pb_count_sold = R.id.pb_count_sold;
        public static final int sv_brand_hot_spot = R.id.sv_brand_hot_spot;
        public static final int tv_hot_tag = R.id.tv_hot_tag;
        public static final int tv_limit = R.id.tv_limit;
        public static final int tv_new_time = R.id.tv_new_time;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_sell_progress = R.id.tv_sell_progress;
        public static final int tv_title = R.id.tv_title;
        public static final int v_divider = R.id.v_divider;
    }

    /**
     * Three page layouts, each equal to the R.layout field of the same name.
     */
    public static final class layout {
        public static final int martshow_item_limit_page = R.layout.martshow_item_limit_page;
        public static final int martshow_layout_limit_one = R.layout.martshow_layout_limit_one;
        public static final int martshow_layout_limit_two = R.layout.martshow_layout_limit_two;
    }

    public static final class layout2 {
        public static final int martshow_activity_brand_custom_zone_item = R.layout.martshow_activity_brand_custom_zone_item;
    }
}
