/*
 * Collects resource ids from the app's generated R into nested holder classes by kind: colors,
 * drawables, view ids, layouts, strings and styles. Code can then write TuanResources.Group.name
 * instead of R. Each field reads its R entry by name, so renaming or removing a resource breaks
 * this class at compile time. Several names appear in more than one group, and such copies hold
 * the same id. The constants carry no logic or state.
 */
package com.valsaro.minebex.tuan;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 资源 id 的分组别名，每项即生成的 R 中同名资源
 */
public final class TuanResources {

    /**
     * Color resource ids. Each is an id to resolve through a color lookup such as
     * ContextCompat.getColor, not an ARGB value, so passing one straight to setTextColor(int)
     * gives a wrong color.
     */
    public static final class Color2 {
        public static final int alpha_white = R.color.alpha_white;
        public static final int bg_blue = R.color.bg_blue;
        public static final int bg_red = R.color.bg_red;
        public static final int bg_red_ff4965 = R.color.bg_red_ff4965;
        /**
         * favor_red and fight_main_color also appear in the lower-case color group. Both copies
         * point at the same R entry, so either spelling gives the same id.
         */
        public static final int favor_red = R.color.favor_red;
        public static final int fight_main_color = R.color.fight_main_color;
        public static final int fight_wait_green = R.color.fight_wait_green;
        public static final int line_item = R.color.line_item;
        public static final int text_main_2ccc8c = R.color.text_main_2ccc8c;
        public static final int text_main_33 = R.color.text_main_33;
        public static final int text_main_66 = R.color.text_main_66;
        public static final int white = R.color.white;
    }

    /**
     * Drawable ids for setImageResource or setBackgroundResource. Seven names here also appear in
     * Drawable2: the three clock icons, tuan_limit_shape_more and the three tuan_shape_limit_*
     * shapes.
     */
    public static final class Drawable {
        public static final int fight_bg_tz = R.drawable.fight_bg_tz;
        public static final int fight_bg_xr = R.drawable.fight_bg_xr;
        public static final int fight_dialog_right_btn_all = R.drawable.fight_dialog_right_btn_all;
        public static final int fight_dialog_right_btn_half = R.drawable.fight_dialog_right_btn_half;
        public static final int pintuan_myfight_tv_gray_bg = R.drawable.pintuan_myfight_tv_gray_bg;
        public static final int pintuan_myfight_tv_red_bg = R.drawable.pintuan_myfight_tv_red_bg;
        public static final int tuan_avatar_default_boy = R.drawable.tuan_avatar_default_boy;
        public static final int tuan_corner_group_bg_gray = R.drawable.tuan_corner_group_bg_gray;
        public static final int tuan_corner_group_bg_green = R.drawable.tuan_corner_group_bg_green;
        public static final int tuan_corner_group_bg_red = R.drawable.tuan_corner_group_bg_red;
        public static final int tuan_empty = R.drawable.tuan_empty;
        public static final int tuan_ic_bear_nothing = R.drawable.tuan_ic_bear_nothing;
        /**
         * The clock icons and the tuan_shape_limit_* shapes come in gray or grey, green and red
         * variants. Nothing here maps a state to a variant, so callers pick the member themselves.
         */
        public static final int tuan_ic_clock_small_gray = R.drawable.tuan_ic_clock_small_gray;
        public static final int tuan_ic_clock_small_green = R.drawable.tuan_ic_clock_small_green;
        public static final int tuan_ic_clock_small_red = R.drawable.tuan_ic_clock_small_red;
        public static final int tuan_ic_group = R.drawable.tuan_ic_group;
        public static final int tuan_ic_group_grey = R.drawable.tuan_ic_group_grey;
        public static final int tuan_ic_group_red = R.drawable.tuan_ic_group_red;
        public static final int tuan_img_pintuan_head = R.drawable.tuan_img_pintuan_head;
        /**
         * tuan_limit_progress_bg_clip and tuan_limit_progress_bg_oval are different R entries from
         * tuan_limit_progress_bg and tuan_limit_progress_ovel_bg in Drawable2. The two groups'
         * progress backgrounds are not interchangeable.
         */
        public static final int tuan_limit_progress_bg_clip = R.drawable.tuan_limit_progress_bg_clip;
        public static final int tuan_limit_progress_bg_oval = R.drawable.tuan_limit_progress_bg_oval;
        public static final int tuan_limit_shape_more = R.drawable.tuan_limit_shape_more;
        public static final int tuan_shape_corner_green = R.drawable.tuan_shape_corner_green;
        public static final int tuan_shape_corner_white = R.drawable.tuan_shape_corner_white;
        public static final int tuan_shape_limit_green = R.drawable.tuan_shape_limit_green;
        public static final int tuan_shape_limit_grey = R.drawable.tuan_shape_limit_grey;
        public static final int tuan_shape_limit_red = R.drawable.tuan_shape_limit_red;
    }

    /**
     * Second drawable group. Seven of its nine members repeat Drawable with identical ids. Its two
     * progress backgrounds exist only here, so code can move from Drawable2 to Drawable unchanged
     * only for the shared names.
     */
    public static final class Drawable2 {
        public static final int tuan_ic_clock_small_gray = R.drawable.tuan_ic_clock_small_gray;
        public static final int tuan_ic_clock_small_green = R.drawable.tuan_ic_clock_small_green;
        public static final int tuan_ic_clock_small_red = R.drawable.tuan_ic_clock_small_red;
        /**
         * tuan_limit_progress_bg and tuan_limit_progress_ovel_bg are the two members not found in
         * Drawable.
         */
        public static final int tuan_limit_progress_bg = R.drawable.tuan_limit_progress_bg;
        public static final int tuan_limit_progress_ovel_bg = R.drawable.tuan_limit_progress_ovel_bg;
        public static final int tuan_limit_shape_more = R.drawable.tuan_limit_shape_more;
        public static final int tuan_shape_limit_green = R.drawable.tuan_shape_limit_green;
        public static final int tuan_shape_limit_grey = R.drawable.tuan_shape_limit_grey;
        public static final int tuan_shape_limit_red = R.drawable.tuan_shape_limit_red;
    }

    /**
     * View ids for findViewById or view binding. A member here does not say which layout declares
     * it, and findViewById returns null when the inflated layout lacks the id.
     */
    public static final class Id {
        public static final int b_sure = R.id.b_sure;
        /**
         * back_top, ev_empty and listview also appear in Ids with the same values.
         */
        public static final int back_top = R.id.back_top;
        public static final int btn_buy = R.id.btn_buy;
        public static final int btn_expose = R.id.btn_expose;
        public static final int btn_negative = R.id.btn_negative;
        public static final int btn_positive = R.id.btn_positive;
        public static final int et_token = R.id.et_token;
        public static final int ev_empty = R.id.ev_empty;
        public static final int fl_custom = R.id.fl_custom;
        public static final int fl_join = R.id.fl_join;
        public static final int fr_bg = R.id.fr_bg;
        public static final int group_buying_img = R.id.group_buying_img;
        public static final int group_buying_title = R.id.group_buying_title;
        public static final int group_sellout_img = R.id.group_sellout_img;
        public static final int ic_tz = R.id.ic_tz;
        public static final int img_avater = R.id.img_avater;
        public static final int img_brand_main = R.id.img_brand_main;
        public static final int img_main = R.id.img_main;
        public static final int img_product = R.id.img_product;
        public static final int img_recom_avater = R.id.img_recom_avater;
        public static final int img_sellout = R.id.img_sellout;
        public static final int indicator = R.id.indicator;
        public static final int iv_ad = R.id.iv_ad;
        public static final int iv_ad_one = R.id.iv_ad_one;
        public static final int iv_ad_two = R.id.iv_ad_two;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_clock = R.id.iv_clock;
        /**
         * iv_fight_img and iv_fight_tag also appear in the lower-case id group, pointing at the
         * same R entries.
         */
        public static final int iv_fight_img = R.id.iv_fight_img;
        public static final int iv_fight_tag = R.id.iv_fight_tag;
        public static final int iv_group_label = R.id.iv_group_label;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_main = R.id.iv_main;
        public static final int iv_product_img = R.id.iv_product_img;
        public static final int iv_promotion_icon = R.id.iv_promotion_icon;
        /**
         * iv_sale_out and iv_sellout here and iv_sell_out in the lower-case group are three
         * separate R entries. A lookup must use the one the inflated layout declares.
         */
        public static final int iv_sale_out = R.id.iv_sale_out;
        public static final int iv_sellout = R.id.iv_sellout;
        public static final int iv_tag = R.id.iv_tag;
        public static final int left_line = R.id.left_line;
        public static final int listview = R.id.listview;
        /**
         * ll_container is the same R id that the cart product row binding looks up, so a change to
         * it in R reaches both places.
         */
        public static final int ll_container = R.id.ll_container;
        public static final int ll_default = R.id.ll_default;
        public static final int ll_header = R.id.ll_header;
        public static final int ll_label_container = R.id.ll_label_container;
        public static final int ll_price_container = R.id.ll_price_container;
        public static final int ll_promotion = R.id.ll_promotion;
        public static final int ll_save = R.id.ll_save;
        public static final int main_container = R.id.main_container;
        public static final int pb_count_sold = R.id.pb_count_sold;
        public static final int psts_group_tab = R.id.psts_group_tab;
        public static final int recomm_viewpager = R.id.recomm_viewpager;
        public static final int recycleview = R.id.recycleview;
        public static final int rl_button = R.id.rl_button;
        public static final int rl_container = R.id.rl_container;
        public static final int rlv_main = R.id.rlv_main;
        public static final int siv_thumb = R.id.siv_thumb;
        public static final int title_tab = R.id.title_tab;
        public static final int top_bar = R.id.top_bar;
        public static final int tv_bigexpose_mj = R.id.tv_bigexpose_mj;
        public static final int tv_bigexpose_title = R.id.tv_bigexpose_title;
        public static final int tv_bt_intro = R.id.tv_bt_intro;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_fight_desc = R.id.tv_fight_desc;
        public static final int tv_fight_status_desc = R.id.tv_fight_status_desc;
        /**
         * tv_fight_title and tv_header_titile are repeated in the lower-case id group with
         * identical values.
         */
        public static final int tv_fight_title = R.id.tv_fight_title;
        public static final int tv_fight_top = R.id.tv_fight_top;
        public static final int tv_goto_fight_detail = R.id.tv_goto_fight_detail;
        public static final int tv_goto_order_list = R.id.tv_goto_order_list;
        public static final int tv_group_num = R.id.tv_group_num;
        /**
         * tv_group_tip, tv_origin_price and tv_price are different ids from the *_new ids in the
         * lower-case group. A view declared under one name is not found by the other.
         */
        public static final int tv_group_tip = R.id.tv_group_tip;
        public static final int tv_group_title = R.id.tv_group_title;
        public static final int tv_header_dec = R.id.tv_header_dec;
        public static final int tv_header_titile = R.id.tv_header_titile;
        public static final int tv_hot_tag = R.id.tv_hot_tag;
        public static final int tv_join_desc = R.id.tv_join_desc;
        public static final int tv_limit = R.id.tv_limit;
        public static final int tv_member_count = R.id.tv_member_count;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_new_time = R.id.tv_new_time;
        public static final int tv_nick = R.id.tv_nick;
        public static final int tv_num_in_group = R.id.tv_num_in_group;
        /**
         * tv_ori_price and tv_price are the same R ids that the cart row bindings use.
         */
        public static final int tv_ori_price = R.id.tv_ori_price;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_price_ori = R.id.tv_price_ori;
        public static final int tv_product_desc1 = R.id.tv_product_desc1;
        public static final int tv_product_desc2 = R.id.tv_product_desc2;
        public static final int tv_product_title = R.id.tv_product_title;
        public static final int tv_promotion_desc = R.id.tv_promotion_desc;
        public static final int tv_recom_tips = R.id.tv_recom_tips;
        public static final int tv_region = R.id.tv_region;
        public static final int tv_sale_count = R.id.tv_sale_count;
        public static final int tv_save = R.id.tv_save;
        public static final int tv_sell_progress = R.id.tv_sell_progress;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_time_notice = R.id.tv_time_notice;
        public static final int tv_tip = R.id.tv_tip;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_title = R.id.tv_title;
        public static final int user_guide_viewpager = R.id.user_guide_viewpager;
        public static final int v_button_divider = R.id.v_button_divider;
        public static final int v_divider = R.id.v_divider;
        public static final int vp_mart_group = R.id.vp_mart_group;
        public static final int vp_my_fight_frame = R.id.vp_my_fight_frame;
    }

    /**
     * Second view-id group. back_top, ev_empty and listview repeat Id with the same ids. The other
     * five appear in no other group: iv_getfee, tv_fee, tv_label, tv_rule and tv_use_guide.
     */
    public static final class Ids {
        public static final int back_top = R.id.back_top;
        public static final int ev_empty = R.id.ev_empty;
        public static final int iv_getfee = R.id.iv_getfee;
        public static final int listview = R.id.listview;
        public static final int tv_fee = R.id.tv_fee;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_rule = R.id.tv_rule;
        public static final int tv_use_guide = R.id.tv_use_guide;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. Layout has one entry, and no name
     * is shared among Layout, Layout2 and Layouts.
     */
    public static final class Layout {
        public static final int fight_dialog_custom_theme = R.layout.fight_dialog_custom_theme;
    }

    /**
     * Each member matches a layout file of the same name. Odd spellings such as
     * pintuan_layout_conmon_header and tuan_item_tuan_grpup must match the file names exactly.
     */
    public static final class Layout2 {
        public static final int header_loop_ads = R.layout.header_loop_ads;
        public static final int pintuan_custom_recommend_item = R.layout.pintuan_custom_recommend_item;
        public static final int pintuan_hot_sale_item = R.layout.pintuan_hot_sale_item;
        public static final int pintuan_item_limit_ads_home = R.layout.pintuan_item_limit_ads_home;
        public static final int pintuan_item_my_fight_group = R.layout.pintuan_item_my_fight_group;
        public static final int pintuan_item_shortcut_icon = R.layout.pintuan_item_shortcut_icon;
        public static final int pintuan_layout_conmon_header = R.layout.pintuan_layout_conmon_header;
        public static final int pintuan_layout_limit_ads_home = R.layout.pintuan_layout_limit_ads_home;
        public static final int pintuan_layout_list_region = R.layout.pintuan_layout_list_region;
        public static final int pintuan_layout_shortcut_header = R.layout.pintuan_layout_shortcut_header;
        public static final int pintuan_my_fight_layout = R.layout.pintuan_my_fight_layout;
        public static final int pintuan_recom_fight_layout = R.layout.pintuan_recom_fight_layout;
        public static final int pintuan_region_name_title = R.layout.pintuan_region_name_title;
        public static final int tuan_dialog_join = R.layout.tuan_dialog_join;
        public static final int tuan_fragment_baotuan_intro = R.layout.tuan_fragment_baotuan_intro;
        public static final int tuan_fragment_expose_group = R.layout.tuan_fragment_expose_group;
        public static final int tuan_fragment_limit_page = R.layout.tuan_fragment_limit_page;
        public static final int tuan_header_limit_loop = R.layout.tuan_header_limit_loop;
        public static final int tuan_item_bigexpose_recomm = R.layout.tuan_item_bigexpose_recomm;
        public static final int tuan_item_fight_divder = R.layout.tuan_item_fight_divder;
        public static final int tuan_item_fight_userdetail = R.layout.tuan_item_fight_userdetail;
        public static final int tuan_item_fightgroup = R.layout.tuan_item_fightgroup;
        public static final int tuan_item_limit_page = R.layout.tuan_item_limit_page;
        public static final int tuan_item_mart_group = R.layout.tuan_item_mart_group;
        public static final int tuan_item_more_fights = R.layout.tuan_item_more_fights;
        public static final int tuan_item_tuan_grpup = R.layout.tuan_item_tuan_grpup;
        public static final int tuan_layout_header_listview = R.layout.tuan_layout_header_listview;
        public static final int tuan_layout_limit_one = R.layout.tuan_layout_limit_one;
        public static final int tuan_layout_limit_recycleview_ads = R.layout.tuan_layout_limit_recycleview_ads;
        public static final int tuan_layout_limit_two = R.layout.tuan_layout_limit_two;
        public static final int tuan_tab_limit_item = R.layout.tuan_tab_limit_item;
    }

    /**
     * The two layouts here appear in no other layout group.
     */
    public static final class Layouts {
        public static final int tuan_fragment_mart_group = R.layout.tuan_fragment_mart_group;
        public static final int tuan_header_feefragment = R.layout.tuan_header_feefragment;
    }

    /**
     * String resource ids. Each holds an id rather than text, so pass it to getString or to a
     * TextView's setText(int), not to setText(CharSequence) through String.valueOf.
     */
    public static final class Strings {
        public static final int dialog_btn_cancel = R.string.dialog_btn_cancel;
        public static final int dialog_btn_go_to_collection = R.string.dialog_btn_go_to_collection;
        public static final int dialog_title_notice = R.string.dialog_title_notice;
        public static final int go_to_home = R.string.go_to_home;
        public static final int no_recom = R.string.no_recom;
        public static final int tips_login_first = R.string.tips_login_first;
        public static final int tuan_gofor_home = R.string.tuan_gofor_home;
        public static final int tuan_hasnot_grouped_alert = R.string.tuan_hasnot_grouped_alert;
    }

    /**
     * Style ids for APIs that take a style or theme resource, for example a Dialog constructor's
     * theme argument.
     */
    public static final class Style {
        public static final int LoadingDialogTheme = R.style.LoadingDialogTheme;
        public static final int dialog_dim = R.style.dialog_dim;
    }

    /**
     * Lower-case color group. favor_red and fight_main_color duplicate Color2, while
     * fight_not_begin_green, fight_sell_out_gray and text_main_99 exist only here.
     */
    public static final class color {
        public static final int favor_red = R.color.favor_red;
        public static final int fight_main_color = R.color.fight_main_color;
        public static final int fight_not_begin_green = R.color.fight_not_begin_green;
        public static final int fight_sell_out_gray = R.color.fight_sell_out_gray;
        public static final int text_main_99 = R.color.text_main_99;
    }

    /**
     * Lower-case drawable group. None of its ten names appears in Drawable or Drawable2.
     */
    public static final class drawable {
        public static final int fight_home_corner_left = R.drawable.fight_home_corner_left;
        public static final int fight_home_corner_right = R.drawable.fight_home_corner_right;
        public static final int pintuan_fight_goto_new_not_begin = R.drawable.pintuan_fight_goto_new_not_begin;
        public static final int pintuan_fight_goto_new_red_half = R.drawable.pintuan_fight_goto_new_red_half;
        public static final int pintuan_fight_goto_new_sell_out = R.drawable.pintuan_fight_goto_new_sell_out;
        public static final int pintuan_fight_info_bg = R.drawable.pintuan_fight_info_bg;
        public static final int pintuan_fight_info_not_begin_bg = R.drawable.pintuan_fight_info_not_begin_bg;
        public static final int pintuan_fight_info_sell_out_bg = R.drawable.pintuan_fight_info_sell_out_bg;
        public static final int tuan_front_nothing = R.drawable.tuan_front_nothing;
        public static final int tuan_front_over = R.drawable.tuan_front_over;
    }

    /**
     * Lower-case view-id group. iv_fight_img, iv_fight_tag, ll_container, tv_fight_title and
     * tv_header_titile repeat Id, and the rest exist only here.
     */
    public static final class id {
        public static final int iv_fight_country = R.id.iv_fight_country;
        public static final int iv_fight_img = R.id.iv_fight_img;
        public static final int iv_fight_status = R.id.iv_fight_status;
        public static final int iv_fight_tag = R.id.iv_fight_tag;
        /**
         * iv_sell_out is not the iv_sellout or iv_sale_out of Id. Each names its own R entry.
         */
        public static final int iv_sell_out = R.id.iv_sell_out;
        public static final int ll_container = R.id.ll_container;
        public static final int ll_fight_goto_new = R.id.ll_fight_goto_new;
        public static final int ll_item_divder = R.id.ll_item_divder;
        public static final int ll_show_num = R.id.ll_show_num;
        public static final int rl_fight_price_new_container = R.id.rl_fight_price_new_container;
        public static final int tv_fight_brandstory = R.id.tv_fight_brandstory;
        public static final int tv_fight_country = R.id.tv_fight_country;
        public static final int tv_fight_num = R.id.tv_fight_num;
        public static final int tv_fight_title = R.id.tv_fight_title;
        /**
         * The *_new ids are separate from tv_group_tip, tv_origin_price and tv_price in Id. Code
         * filling one row must use the names its layout declares, or findViewById returns null.
         */
        public static final int tv_group_tip_new = R.id.tv_group_tip_new;
        public static final int tv_header_titile = R.id.tv_header_titile;
        public static final int tv_index = R.id.tv_index;
        public static final int tv_origin_price_new = R.id.tv_origin_price_new;
        public static final int tv_price_new = R.id.tv_price_new;
        public static final int tv_show_group_num_new = R.id.tv_show_group_num_new;
    }
}
