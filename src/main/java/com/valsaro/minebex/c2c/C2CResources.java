/*
 * Groups resource ids from the app's generated R into nested holder classes. Each field equals the
 * R field it is named after. Callers reach colours, drawables, view ids, layouts and strings
 * through these classes instead of through R directly. Every value is a plain int id that Android
 * resolves at run time, so each one must go to an API that takes that kind of id. Renaming or
 * deleting a resource removes its R field, and this file then stops compiling until the alias is
 * changed too.
 */
package com.valsaro.minebex.c2c;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 资源 id 的分组别名，每项即生成的 R 中同名资源
 */
public final class C2CResources {

    /**
     * These are colour resource ids, not ARGB values. Resolve one with getResources().getColor or
     * ContextCompat.getColor before calling setTextColor or setBackgroundColor, because passing
     * the id itself paints a meaningless colour. Calls that take a resource id, such as
     * setBackgroundResource, can use it directly.
     */
    public static final class C2CColors {
        /**
         * Each name is spelled exactly as its res entry, so searching the res folder for the
         * constant name finds the XML that defines it.
         */
        public static final int bg_red_ff4965 = R.color.bg_red_ff4965;
        /**
         * A colour resource can be a selector list as well as a plain colour. For a selector,
         * getColorStateList is the call that keeps its states, while getColor gives only the
         * default colour.
         */
        public static final int c2c_action_mode_press = R.color.c2c_action_mode_press;
        public static final int text_main_33 = R.color.text_main_33;
        public static final int text_main_66 = R.color.text_main_66;
        public static final int text_main_99 = R.color.text_main_99;
        /**
         * Like the others, this is the id of a colour resource. The platform's own
         * android.R.color.transparent is a different id.
         */
        public static final int transparent = R.color.transparent;
    }

    /**
     * Drawable resource ids for setImageResource or setBackgroundResource. They are not Drawable
     * objects, so call getDrawable or ContextCompat.getDrawable when a Drawable instance is
     * needed.
     */
    public static final class C2CDrawables {
        public static final int c2c_ic_delete = R.drawable.c2c_ic_delete;
        public static final int c2c_ic_details_like = R.drawable.c2c_ic_details_like;
        /**
         * Several aliases come in named pairs, such as c2c_ic_details_like with
         * c2c_ic_details_like_red and c2c_ic_shop_like_grey with c2c_ic_shop_like_red. Removing
         * either member of a pair from res breaks compilation here, even if the other one remains.
         */
        public static final int c2c_ic_details_like_red = R.drawable.c2c_ic_details_like_red;
        public static final int c2c_ic_fabu_add_white = R.drawable.c2c_ic_fabu_add_white;
        public static final int c2c_ic_like_grey = R.drawable.c2c_ic_like_grey;
        public static final int c2c_ic_read = R.drawable.c2c_ic_read;
        public static final int c2c_ic_red_like_grey = R.drawable.c2c_ic_red_like_grey;
        public static final int c2c_ic_shop_like_grey = R.drawable.c2c_ic_shop_like_grey;
        public static final int c2c_ic_shop_like_red = R.drawable.c2c_ic_shop_like_red;
        public static final int c2c_ic_tag_zhekou = R.drawable.c2c_ic_tag_zhekou;
        public static final int c2c_img_fabu_hot = R.drawable.c2c_img_fabu_hot;
        public static final int c2c_img_fabu_new = R.drawable.c2c_img_fabu_new;
        public static final int c2c_img_maiguang = R.drawable.c2c_img_maiguang;
        public static final int c2c_img_message_empty = R.drawable.c2c_img_message_empty;
        public static final int c2c_img_xiajia = R.drawable.c2c_img_xiajia;
        public static final int c2c_link_icon = R.drawable.c2c_link_icon;
        /**
         * From here the names drop the c2c prefix. They alias R entries of the same bare name, and
         * those entries can come from any module merged into the app's R, so a clash there changes
         * what these aliases point at.
         */
        public static final int default_base = R.drawable.default_base;
        public static final int default_icon_750_300 = R.drawable.default_icon_750_300;
        public static final int ic_c2c_avatar_default = R.drawable.ic_c2c_avatar_default;
        public static final int ic_navbar_edit = R.drawable.ic_navbar_edit;
        public static final int ic_favorite_nothing = R.drawable.ic_favorite_nothing;
    }

    /**
     * View ids for findViewById on a view or activity whose layout declares them. findViewById
     * answers null when the inflated layout lacks the id, so pairing the wrong id with a layout
     * shows up as a NullPointerException at first use, not at compile time.
     */
    public static final class C2CIds {
        /**
         * The same id can be declared in many layouts, so which view is found depends on the root
         * that findViewById is called on.
         */
        public static final int add_new_tag = R.id.add_new_tag;
        public static final int auth_info = R.id.auth_info;
        public static final int btn_after_sale = R.id.btn_after_sale;
        public static final int btn_product_add_property = R.id.btn_product_add_property;
        public static final int civ_avatar = R.id.civ_avatar;
        public static final int clear_tag_history = R.id.clear_tag_history;
        public static final int default_et_product_count = R.id.default_et_product_count;
        public static final int default_et_product_price = R.id.default_et_product_price;
        public static final int et_hot_tag = R.id.et_hot_tag;
        public static final int et_product_count = R.id.et_product_count;
        public static final int et_product_price = R.id.et_product_price;
        public static final int et_product_size = R.id.et_product_size;
        public static final int ev_empty = R.id.ev_empty;
        public static final int my_gridview = R.id.my_gridview;
        public static final int ev_name_empty = R.id.ev_name_empty;
        public static final int filter_image_border = R.id.filter_image_border;
        public static final int filter_image_delete = R.id.filter_image_delete;
        public static final int filter_image_thumb = R.id.filter_image_thumb;
        public static final int follow_btn = R.id.follow_btn;
        public static final int following_avatar = R.id.following_avatar;
        public static final int following_intro = R.id.following_intro;
        public static final int following_name = R.id.following_name;
        public static final int gv_pic = R.id.gv_pic;
        public static final int history_tag_container = R.id.history_tag_container;
        public static final int history_tag_people_container = R.id.history_tag_people_container;
        public static final int hot_tag_head_title = R.id.hot_tag_head_title;
        public static final int hot_tag_list = R.id.hot_tag_list;
        public static final int img_del = R.id.img_del;
        public static final int img_order_icon = R.id.img_order_icon;
        public static final int invition_code = R.id.invition_code;
        public static final int item_divider = R.id.item_divider;
        public static final int iv_add_pic = R.id.iv_add_pic;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_back_btn_hot_tag = R.id.iv_back_btn_hot_tag;
        public static final int iv_business_header_porprait = R.id.iv_business_header_porprait;
        public static final int iv_clear = R.id.iv_clear;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_heart = R.id.iv_heart;
        public static final int iv_like = R.id.iv_like;
        public static final int iv_moment = R.id.iv_moment;
        public static final int iv_product = R.id.iv_product;
        public static final int iv_product_img = R.id.iv_product_img;
        public static final int iv_product_status = R.id.iv_product_status;
        public static final int iv_promotion_pic = R.id.iv_promotion_pic;
        public static final int iv_user_header_porprait = R.id.iv_user_header_porprait;
        public static final int listview = R.id.listview;
        public static final int ll_add_new_tag = R.id.ll_add_new_tag;
        public static final int ll_business_info = R.id.ll_business_info;
        public static final int ll_container = R.id.ll_container;
        public static final int ll_history_tag = R.id.ll_history_tag;
        public static final int ll_item_container = R.id.ll_item_container;
        public static final int ll_like = R.id.ll_like;
        public static final int ll_message_item = R.id.ll_message_item;
        public static final int ll_notice = R.id.ll_notice;
        public static final int ll_promotion_body = R.id.ll_promotion_body;
        public static final int ll_related_moments = R.id.ll_related_moments;
        public static final int ll_show_history = R.id.ll_show_history;
        public static final int lv_concern = R.id.lv_concern;
        public static final int moment_et_list = R.id.moment_et_list;
        public static final int moment_iv_close = R.id.moment_iv_close;
        public static final int moment_iv_edit = R.id.moment_iv_edit;
        public static final int moment_tv_content = R.id.moment_tv_content;
        public static final int moment_tv_iid = R.id.moment_tv_iid;
        public static final int moment_tv_mid = R.id.moment_tv_mid;
        public static final int moment_tv_price = R.id.moment_tv_price;
        public static final int moment_tv_title = R.id.moment_tv_title;
        public static final int pins_view = R.id.pins_view;
        public static final int product_img = R.id.product_img;
        public static final int product_price = R.id.product_price;
        public static final int qrecode = R.id.qrecode;
        public static final int siv_thumb = R.id.siv_thumb;
        public static final int sticker_flag = R.id.sticker_flag;
        public static final int sticker_img = R.id.sticker_img;
        public static final int sticker_name = R.id.sticker_name;
        public static final int sticker_topic = R.id.sticker_topic;
        public static final int tag_uid = R.id.tag_uid;
        public static final int tv_add_new_tag = R.id.tv_add_new_tag;
        public static final int tv_after_sale_code = R.id.tv_after_sale_code;
        public static final int tv_after_sale_status = R.id.tv_after_sale_status;
        public static final int tv_after_sale_type_desc = R.id.tv_after_sale_type_desc;
        public static final int tv_bio = R.id.tv_bio;
        public static final int tv_business_name = R.id.tv_business_name;
        public static final int tv_concern = R.id.tv_concern;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_customor_name = R.id.tv_customor_name;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_group_title = R.id.tv_group_title;
        public static final int tv_like_count = R.id.tv_like_count;
        public static final int tv_location = R.id.tv_location;
        public static final int tv_mart_show = R.id.tv_mart_show;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_msg_content = R.id.tv_msg_content;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_nick = R.id.tv_nick;
        public static final int tv_order_fee = R.id.tv_order_fee;
        public static final int tv_order_id = R.id.tv_order_id;
        public static final int tv_order_status = R.id.tv_order_status;
        public static final int tv_order_time = R.id.tv_order_time;
        public static final int tv_pinlun_count = R.id.tv_pinlun_count;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_product_count = R.id.tv_product_count;
        public static final int tv_product_desc = R.id.tv_product_desc;
        public static final int tv_product_introduce = R.id.tv_product_introduce;
        public static final int tv_product_price = R.id.tv_product_price;
        public static final int tv_product_size = R.id.tv_product_size;
        public static final int tv_promotion_abstract = R.id.tv_promotion_abstract;
        public static final int tv_promotion_time = R.id.tv_promotion_time;
        public static final int tv_promotion_title = R.id.tv_promotion_title;
        public static final int tv_related_moments = R.id.tv_related_moments;
        public static final int tv_remainder = R.id.tv_remainder;
        public static final int tv_show_history = R.id.tv_show_history;
        public static final int tv_sku = R.id.tv_sku;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_times_ago = R.id.tv_times_ago;
        public static final int tv_trade_time = R.id.tv_trade_time;
        public static final int view_divider = R.id.view_divider;
    }

    /**
     * Layout resource ids for setContentView or LayoutInflater.inflate. Each inflation builds a
     * fresh view tree, so ids from C2CIds are found under the root it returns.
     */
    public static final class C2CLayouts {
        public static final int c2c_activity_add_tag = R.layout.c2c_activity_add_tag;
        public static final int c2c_fliter_pic_item = R.layout.c2c_fliter_pic_item;
        public static final int c2c_following_item = R.layout.c2c_following_item;
        public static final int c2c_following_item_group = R.layout.c2c_following_item_group;
        public static final int c2c_footer_filter = R.layout.c2c_footer_filter;
        public static final int c2c_fragment_get_coupon = R.layout.c2c_fragment_get_coupon;
        public static final int c2c_fragment_favor = R.layout.c2c_fragment_favor;
        public static final int c2c_fragment_my_withdraw = R.layout.c2c_fragment_my_withdraw;
        public static final int c2c_item_after_sale = R.layout.c2c_item_after_sale;
        public static final int c2c_item_discover_business = R.layout.c2c_item_discover_business;
        public static final int c2c_item_notice = R.layout.c2c_item_notice;
        public static final int c2c_item_order = R.layout.c2c_item_order;
        public static final int c2c_item_order_product_detail = R.layout.c2c_item_order_product_detail;
        public static final int c2c_item_profile_shop = R.layout.c2c_item_profile_shop;
        public static final int c2c_item_topic_block = R.layout.c2c_item_topic_block;
        public static final int c2c_layout_item_promtionlist = R.layout.c2c_layout_item_promtionlist;
        public static final int c2c_layout_system_message_item = R.layout.c2c_layout_system_message_item;
        public static final int c2c_like_list_item = R.layout.c2c_like_list_item;
        public static final int c2c_moment_carve_layout = R.layout.c2c_moment_carve_layout;
        public static final int c2c_moment_image_layout = R.layout.c2c_moment_image_layout;
        public static final int c2c_moment_list_layout = R.layout.c2c_moment_list_layout;
        public static final int c2c_moment_product_layout = R.layout.c2c_moment_product_layout;
        public static final int c2c_moment_section_layout = R.layout.c2c_moment_section_layout;
        public static final int c2c_people_tag_item = R.layout.c2c_people_tag_item;
        public static final int c2c_share_image = R.layout.c2c_share_image;
        public static final int c2c_sku_property_item_add = R.layout.c2c_sku_property_item_add;
        public static final int c2c_sku_property_item_multi = R.layout.c2c_sku_property_item_multi;
        public static final int c2c_sku_property_item_single = R.layout.c2c_sku_property_item_single;
        public static final int c2c_tag_head_view = R.layout.c2c_tag_head_view;
        /**
         * These two layouts carry a filtershow prefix rather than c2c, but they still resolve
         * through R.layout like the rest.
         */
        public static final int filtershow_fragment_sticker_list_item = R.layout.filtershow_fragment_sticker_list_item;
        public static final int filtershow_fragment_sticker_topic_item = R.layout.filtershow_fragment_sticker_topic_item;
        public static final int loading_view = R.layout.loading_view;
    }

    /**
     * String resource ids. Context.getString, TextView.setText(int) and Toast.makeText(Context,
     * int, int) accept them. Concatenating one into text, or calling String.valueOf on it, prints
     * the id number instead of the words.
     */
    public static final class StringRes {
        public static final int c2c_cart_edit = R.string.c2c_cart_edit;
        public static final int c2c_comment = R.string.c2c_comment;
        public static final int c2c_collection_empty = R.string.c2c_collection_empty;
        public static final int c2c_go_to_home = R.string.c2c_go_to_home;
        public static final int c2c_like = R.string.c2c_like;
        public static final int c2c_mall_order_refund_tips = R.string.c2c_mall_order_refund_tips;
        public static final int c2c_msg_all_delete = R.string.c2c_msg_all_delete;
        public static final int c2c_msg_all_read = R.string.c2c_msg_all_read;
        public static final int c2c_msg_delete = R.string.c2c_msg_delete;
        public static final int c2c_msg_flag_read = R.string.c2c_msg_flag_read;
        public static final int c2c_msg_no_data = R.string.c2c_msg_no_data;
        public static final int c2c_msg_read_success = R.string.c2c_msg_read_success;
        public static final int c2c_no_login = R.string.c2c_no_login;
        public static final int msg_delete_success = R.string.msg_delete_success;
        public static final int system_message = R.string.system_message;
    }

    /**
     * This lowercase class is named like R.drawable. Code that imports C2CResources.drawable can
     * write drawable.x, and in such a file the bare name drawable refers to this class, so R's
     * drawables there need the qualified R.drawable.
     */
    public static final class drawable {
        /**
         * This class holds only these c2c_img_live_pp entries. Any other drawable must come from
         * C2CDrawables or from R, because this class has no field for it.
         */
        public static final int c2c_img_live_pp_bear = R.drawable.c2c_img_live_pp_bear;
        public static final int c2c_img_live_pp_blue = R.drawable.c2c_img_live_pp_blue;
        public static final int c2c_img_live_pp_cat = R.drawable.c2c_img_live_pp_cat;
        public static final int c2c_img_live_pp_green = R.drawable.c2c_img_live_pp_green;
        public static final int c2c_img_live_pp_grey = R.drawable.c2c_img_live_pp_grey;
        public static final int c2c_img_live_pp_lip = R.drawable.c2c_img_live_pp_lip;
        public static final int c2c_img_live_pp_orange = R.drawable.c2c_img_live_pp_orange;
        public static final int c2c_img_live_pp_purple = R.drawable.c2c_img_live_pp_purple;
        public static final int c2c_img_live_pp_red = R.drawable.c2c_img_live_pp_red;
        public static final int c2c_img_live_pp_smile = R.drawable.c2c_img_live_pp_smile;
        public static final int c2c_img_live_pp_yellow = R.drawable.c2c_img_live_pp_yellow;
    }

    /**
     * Same pattern as drawable above, for four view ids. Together with C2CIds it splits the view
     * ids into two groups, and an id from either group works the same way with findViewById.
     */
    public static final class id {
        public static final int lap_point = R.id.lap_point;
        public static final int ll_tag = R.id.ll_tag;
        public static final int tag_body = R.id.tag_body;
        public static final int tag_price = R.id.tag_price;
    }

    /**
     * The single layout alias here, in the lowercase form that matches R.layout. It is a layout id
     * for inflation, not a view id, even though it sits next to id.
     */
    public static final class layout {
        public static final int c2c_layout_tagview = R.layout.c2c_layout_tagview;
    }
}
