/*
 * Grouped aliases for resource ids: every field in the nested classes equals the R field of the
 * same name, taken from the R class imported from the beibeiapp package. The group names differ
 * only by case or a trailing 2 (Id and id; color, Color2 and color2; layout, Layout2 and layout2;
 * Strings and string), so a caller must pick the group that actually holds the name it wants. Two
 * groups overlap: Color2 and color both carry text_main_99.
 */
package com.valsaro.minebex.oversea;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 资源 id 的分组别名，每项即生成的 R 中同名资源
 */
public final class OverseaR {

    /**
     * One color here; text_main_99 also sits in color below, and both fields hold the same R
     * value.
     */
    public static final class Color2 {
        public static final int text_main_99 = R.color.text_main_99;
    }

    /**
     * View ids whose names cover brand, product, label, price, collection and bulletin views; no
     * name here also appears in the lowercase id group.
     */
    public static final class Id {
        public static final int brand_title = R.id.brand_title;
        public static final int btn_oversea_hot = R.id.btn_oversea_hot;
        public static final int country_info = R.id.country_info;
        public static final int footer = R.id.footer;
        public static final int group_sellout_img = R.id.group_sellout_img;
        public static final int icon_collection_love = R.id.icon_collection_love;
        public static final int id_arrow = R.id.id_arrow;
        public static final int img_new_flag = R.id.img_new_flag;
        public static final int img_night = R.id.img_night;
        public static final int img_product = R.id.img_product;
        public static final int img_ship_city = R.id.img_ship_city;
        public static final int item_img = R.id.item_img;
        public static final int iv_country_icon = R.id.iv_country_icon;
        public static final int iv_main_img = R.id.iv_main_img;
        public static final int iv_poster = R.id.iv_poster;
        public static final int ll_collection = R.id.ll_collection;
        public static final int ll_icon_promotions = R.id.ll_icon_promotions;
        public static final int ll_label_container = R.id.ll_label_container;
        public static final int ll_label_left_center_container = R.id.ll_label_left_center_container;
        public static final int ll_label_left_top_container = R.id.ll_label_left_top_container;
        public static final int ll_label_right_top_container = R.id.ll_label_right_top_container;
        public static final int ll_price = R.id.ll_price;
        public static final int ll_see_all = R.id.ll_see_all;
        public static final int out_of_time_img = R.id.out_of_time_img;
        public static final int panel_title = R.id.panel_title;
        public static final int rv_activity_items = R.id.rv_activity_items;
        public static final int tv_brand_count = R.id.tv_brand_count;
        public static final int tv_brand_country = R.id.tv_brand_country;
        public static final int tv_brand_discount = R.id.tv_brand_discount;
        public static final int tv_brand_title = R.id.tv_brand_title;
        public static final int tv_collection = R.id.tv_collection;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_item_title = R.id.tv_item_title;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_title = R.id.tv_title;
        public static final int v_divider = R.id.v_divider;
        public static final int view_padding = R.id.view_padding;
        /**
         * vp_bulletins closes the Id group; each alias stands alone, so adding a view means adding
         * one line here with the same name as in R.
         */
        public static final int vp_bulletins = R.id.vp_bulletins;
    }

    /**
     * Five layout ids; the lowercase layout and layout2 groups hold four and one other names, none
     * repeated.
     */
    public static final class Layout2 {
        public static final int overesa_layout_see_all = R.layout.overesa_layout_see_all;
        public static final int overesa_layout_selected_items = R.layout.overesa_layout_selected_items;
        public static final int oversea_hot_item = R.layout.oversea_hot_item;
        public static final int oversea_item_brand = R.layout.oversea_item_brand;
        public static final int oversea_layout_activity = R.layout.oversea_layout_activity;
    }

    /**
     * Strings holds only oversea_closed; the other oversea string ids are in the lowercase string
     * group.
     */
    public static final class Strings {
        public static final int oversea_closed = R.string.oversea_closed;
    }

    /**
     * Four colors; text_main_99 duplicates Color2's entry, while text_main_33 lives apart in
     * color2.
     */
    public static final class color {
        public static final int base_oversea_color = R.color.base_oversea_color;
        public static final int text_main_99 = R.color.text_main_99;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * Single-entry group; text_main_33 appears nowhere else in this class.
     */
    public static final class color2 {
        public static final int text_main_33 = R.color.text_main_33;
    }

    /**
     * Two drawable ids, the only drawables aliased in this class.
     */
    public static final class drawable {
        public static final int oversea_img_none = R.drawable.oversea_img_none;
        public static final int oversea_img_slogan = R.drawable.oversea_img_slogan;
    }

    /**
     * Second group of view ids, holding back_top, the time fields, vp_seckill, listview and the
     * header labels; none of these names appears in Id.
     */
    public static final class id {
        public static final int back_top = R.id.back_top;
        public static final int ctv_expose_left_time = R.id.ctv_expose_left_time;
        /**
         * ctv_expose_left_time and ctv_expose_left_time1 are two separate ids; tv_new_time and
         * tv_time_desc come in the same pairs, while ll_time1 and rl_expose_time1 have only the
         * suffixed form.
         */
        public static final int ctv_expose_left_time1 = R.id.ctv_expose_left_time1;
        public static final int discover_strip = R.id.discover_strip;
        public static final int ev_empty = R.id.ev_empty;
        public static final int iv_brand = R.id.iv_brand;
        public static final int listview = R.id.listview;
        public static final int ll_oversea_adapter_item = R.id.ll_oversea_adapter_item;
        public static final int ll_time1 = R.id.ll_time1;
        public static final int rl_expose_time1 = R.id.rl_expose_time1;
        public static final int tv_brand = R.id.tv_brand;
        public static final int tv_new_time = R.id.tv_new_time;
        public static final int tv_new_time1 = R.id.tv_new_time1;
        public static final int tv_time_desc = R.id.tv_time_desc;
        public static final int tv_time_desc1 = R.id.tv_time_desc1;
        public static final int v_header_label = R.id.v_header_label;
        public static final int view_header_label = R.id.view_header_label;
        public static final int vp_seckill = R.id.vp_seckill;
    }

    /**
     * Four layout ids; none repeats a name in Layout2 or layout2.
     */
    public static final class layout {
        public static final int oversea_activity_seckill = R.layout.oversea_activity_seckill;
        public static final int oversea_fragment_seckill = R.layout.oversea_fragment_seckill;
        public static final int oversea_layout_header_listview = R.layout.oversea_layout_header_listview;
        public static final int oversea_layout_header_seckill = R.layout.oversea_layout_header_seckill;
    }

    /**
     * One layout id, kept apart from Layout2 and layout.
     */
    public static final class layout2 {
        public static final int oversea_layout_standard_brands = R.layout.oversea_layout_standard_brands;
    }

    /**
     * Four string ids; together with Strings, these are the five string resources aliased here.
     */
    public static final class string {
        public static final int oversea_end_of_shop = R.string.oversea_end_of_shop;
        public static final int oversea_no_recom = R.string.oversea_no_recom;
        public static final int oversea_start_shop = R.string.oversea_start_shop;
        public static final int oversea_tip_martshow_up_time = R.string.oversea_tip_martshow_up_time;
    }
}
