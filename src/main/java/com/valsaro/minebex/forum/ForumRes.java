/*
 * Gives R resource ids alternative names, grouped by kind into nested classes, so forum code can
 * write ForumRes.Id.tv_title where it would write R.id.tv_title. The groups hold only constants
 * and have no methods or state. Each value is read directly from R, so renaming or removing a
 * resource in XML makes the matching line here fail to compile. Two kinds are split across two
 * classes (Drawable/Drawable2 and Layout/Layout2).
 */
package com.valsaro.minebex.forum;

import com.valsaro.minebex.beibeiapp.R;

/**
 * 资源 id 的分组别名，每项即生成的 R 中同名资源
 */
public final class ForumRes {

    /**
     * These are resource ids, not ARGB colour values. They must be resolved through Resources or
     * ContextCompat.getColor before they can be used as colours.
     */
    public static final class ColorRes {
        public static final int bg_red = R.color.bg_red;
        public static final int text_main_99 = R.color.text_main_99;
    }

    /**
     * Drawable resource ids for setImageResource or image placeholders. avatar_default_mother also
     * appears in Drawable2 with the same R value.
     */
    public static final class Drawable {
        public static final int avatar_default_mother = R.drawable.avatar_default_mother;
        public static final int shequ_c2c_pic_add = R.drawable.shequ_c2c_pic_add;
        public static final int shequ_ic_home_vote = R.drawable.shequ_ic_home_vote;
        public static final int shequ_img_home_default = R.drawable.shequ_img_home_default;
    }

    /**
     * A second group of drawable aliases. Its avatar_default_mother is the same id as
     * Drawable.avatar_default_mother, so either name refers to the same image.
     */
    public static final class Drawable2 {
        public static final int avatar_default_mother = R.drawable.avatar_default_mother;
        public static final int shequ_ic_zs_yizhan = R.drawable.shequ_ic_zs_yizhan;
        public static final int shequ_ic_zs_zhan = R.drawable.shequ_ic_zs_zhan;
        public static final int shequ_img_refresh_down = R.drawable.shequ_img_refresh_down;
    }

    /**
     * View ids for findViewById. Each constant resolves only in a layout that declares that id;
     * otherwise the lookup returns null.
     */
    public static final class Id {
        public static final int btn1 = R.id.btn1;
        public static final int btn2 = R.id.btn2;
        public static final int btn3 = R.id.btn3;
        public static final int btn4 = R.id.btn4;
        public static final int btn5 = R.id.btn5;
        public static final int btn6 = R.id.btn6;
        public static final int btn7 = R.id.btn7;
        public static final int btn8 = R.id.btn8;
        public static final int btn_sure = R.id.btn_sure;
        public static final int cb_select = R.id.cb_select;
        public static final int delete_img = R.id.delete_img;
        public static final int fl_content = R.id.fl_content;
        public static final int iv_auth = R.id.iv_auth;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_best_header_image = R.id.iv_best_header_image;
        public static final int iv_big_pic = R.id.iv_big_pic;
        public static final int iv_check = R.id.iv_check;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_del = R.id.iv_del;
        public static final int iv_fst = R.id.iv_fst;
        public static final int iv_img = R.id.iv_img;
        public static final int iv_last = R.id.iv_last;
        public static final int iv_left_group_avatar = R.id.iv_left_group_avatar;
        public static final int iv_like = R.id.iv_like;
        public static final int iv_mid = R.id.iv_mid;
        public static final int iv_pic = R.id.iv_pic;
        /**
         * iv_postImg and iv_post_img are two separate ids. Using the one a layout does not declare
         * makes findViewById return null.
         */
        public static final int iv_postImg = R.id.iv_postImg;
        public static final int iv_post_img = R.id.iv_post_img;
        public static final int iv_tag = R.id.iv_tag;
        public static final int iv_user_avatar = R.id.iv_user_avatar;
        public static final int layout_pic_body = R.id.layout_pic_body;
        public static final int ll_group = R.id.ll_group;
        public static final int ll_icon_layout = R.id.ll_icon_layout;
        public static final int ll_left_group_container = R.id.ll_left_group_container;
        public static final int ll_left_user_container = R.id.ll_left_user_container;
        public static final int ll_pic_container = R.id.ll_pic_container;
        public static final int ll_poll_container = R.id.ll_poll_container;
        public static final int ll_right_group_container = R.id.ll_right_group_container;
        public static final int poll_view = R.id.poll_view;
        public static final int rv_child = R.id.rv_child;
        public static final int rv_imgs = R.id.rv_imgs;
        public static final int tag_first = R.id.tag_first;
        public static final int tag_second = R.id.tag_second;
        public static final int tag_third = R.id.tag_third;
        public static final int tv_add = R.id.tv_add;
        public static final int tv_comment_count = R.id.tv_comment_count;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_floor_info = R.id.tv_floor_info;
        public static final int tv_good_count = R.id.tv_good_count;
        public static final int tv_group_name = R.id.tv_group_name;
        public static final int tv_left_group_desc = R.id.tv_left_group_desc;
        public static final int tv_left_group_name = R.id.tv_left_group_name;
        public static final int tv_life_cycle = R.id.tv_life_cycle;
        public static final int tv_like_count = R.id.tv_like_count;
        public static final int tv_more = R.id.tv_more;
        public static final int tv_nick = R.id.tv_nick;
        /**
         * tv_postTitle and tv_post_title are distinct ids, as are iv_postImg and iv_post_img
         * above. Choose the spelling the layout actually uses.
         */
        public static final int tv_postSummery = R.id.tv_postSummery;
        public static final int tv_postTitle = R.id.tv_postTitle;
        public static final int tv_post_title = R.id.tv_post_title;
        public static final int tv_right_group_name = R.id.tv_right_group_name;
        public static final int tv_subject = R.id.tv_subject;
        public static final int tv_summary = R.id.tv_summary;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_update = R.id.tv_update;
        public static final int tv_update_at = R.id.tv_update_at;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int v_post_list_item_foot = R.id.v_post_list_item_foot;
        public static final int v_post_list_item_head = R.id.v_post_list_item_head;
    }

    /**
     * Layout ids, for example for LayoutInflater.inflate in list adapters.
     */
    public static final class Layout {
        public static final int forum_item_add_pic = R.layout.forum_item_add_pic;
        public static final int forum_item_post_pic_select = R.layout.forum_item_post_pic_select;
        public static final int forum_layout_home_post_list_item_mix = R.layout.forum_layout_home_post_list_item_mix;
        public static final int forum_layout_home_post_list_item_pic = R.layout.forum_layout_home_post_list_item_pic;
        public static final int forum_layout_home_post_list_item_txt = R.layout.forum_layout_home_post_list_item_txt;
        public static final int forum_layout_recommend_group = R.layout.forum_layout_recommend_group;
    }

    /**
     * Further layout ids, kept apart from Layout but of the same kind.
     */
    public static final class Layout2 {
        public static final int activity_haha = R.layout.activity_haha;
        public static final int forum_dialog_base = R.layout.forum_dialog_base;
        public static final int forum_favor_experience_item = R.layout.forum_favor_experience_item;
        public static final int forum_favor_knowledge_item = R.layout.forum_favor_knowledge_item;
        public static final int forum_favor_post_item = R.layout.forum_favor_post_item;
        public static final int forum_layout_item_img = R.layout.forum_layout_item_img;
        public static final int forum_layout_item_recommend = R.layout.forum_layout_item_recommend;
        public static final int layout_item_posts = R.layout.layout_item_posts;
        public static final int layout_item_posts_top = R.layout.layout_item_posts_top;
    }

    /**
     * This nested class is named String, so inside ForumRes the plain name String means this class
     * rather than java.lang.String. Any text-typed member added here must write java.lang.String
     * in full.
     */
    public static final class String {
        public static final int content_not_exist = R.string.content_not_exist;
    }

    /**
     * A style resource id, an int like the other constants.
     */
    public static final class Style {
        public static final int dialog_dim = R.style.dialog_dim;
    }
}
