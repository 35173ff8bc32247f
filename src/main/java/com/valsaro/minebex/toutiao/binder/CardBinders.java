/*
 * Static factories that inflate one feed card layout and map each child view id to the binders
 * that fill it; the returned ItemHolder runs them on every bind. Several factories start from
 * bindSubscribe or another factory and add to it, so a change to a base method reaches every card
 * built on it. Adding to an id that already has a binder stacks both in a CompositeBinder, run in
 * order of registration, while setBinder replaces instead. Ids the inflated layout lacks are only
 * logged and skipped at bind time.
 */
package com.valsaro.minebex.toutiao.binder;

import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;

public class CardBinders {

    /**
     * Plain card: only the root view gets a FeedItemBinder.
     */
    public static ItemHolder bindDefault(ViewGroup parent, int layoutId, ItemState itemState) {
        return new ItemHolder(parent, layoutId, itemState)
                .addRootBinder(new FeedItemBinder());
    }

    public static ItemHolder bindEvent(ViewGroup parent, int layoutId, ItemState itemState) {
        // ArticleCoverBinder is added before ImageBinder on the same id, so the cover's size is
        // set before the image binder runs.
        return new ItemHolder(parent, layoutId, itemState)
                .addBinder(R.id.iv_event_item_pic, new ArticleCoverBinder())
                .addBinder(R.id.iv_event_item_pic, new ImageBinder())
                .addRootBinder(new FeedItemBinder());
    }

    public static ItemHolder bindSubscribe(ViewGroup parent, int layoutId, ItemState itemState) {
        // Base set shared by the detail, time, three-picture, tag, atlas-content, video and
        // simple-time cards. The title gets both its text and its read-state color.
        return new ItemHolder(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.tv_subscribe_item_title, new TextBinder())
                .addBinder(R.id.tv_subscribe_item_title, new TextColorBinder())
                .addBinder(R.id.tv_subscribe_item_tag, new TextBinder())
                .addBinder(R.id.tv_item_user_name, new TextBinder())
                .addBinder(R.id.tv_subscribe_item_read_count, new TextBinder())
                .addBinder(R.id.tv_subscribe_item_like_count, new TextBinder())
                .addBinder(R.id.toutiao_divider, new VisibilityBinder())
                .addRootBinder(new FeedItemBinder());
    }

    public static ItemHolder bindSubscribeDetail(ViewGroup parent, int layoutId, ItemState itemState) {
        // Adds the main picture view to the shared subscribe set.
        return bindSubscribe(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic, new ImageBinder());
    }

    public static ItemHolder bindSubscribeTime(ViewGroup parent, int layoutId, ItemState itemState) {
        // Builds on the detail card and adds the video-duration text view.
        return bindSubscribeDetail(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.tv_subscribe_item_time, new TextBinder());

    }

    public static ItemHolder bindSubscribeThreePics(ViewGroup parent, int layoutId, ItemState itemState) {
        return bindSubscribe(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic_left, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic_mid, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic_right, new ImageBinder());

    }

    public static ItemHolder bindSubscribeThreeTitles(ViewGroup parent, int layoutId, ItemState itemState) {
        // Starts from a bare holder with no root binder. Instead, each of the three pictures gets
        // its own FeedItemBinder, and TextBinder fills the three titles from the article's first
        // three blocks.
        return new ItemHolder(parent, layoutId, itemState)
                .addBinder(R.id.toutiao_divider, new VisibilityBinder())
                .addBinder(R.id.tv_subscribe_item_title_left, new TextBinder())
                .addBinder(R.id.tv_subscribe_item_title_mid, new TextBinder())
                .addBinder(R.id.tv_subscribe_item_title_right, new TextBinder())
                .addBinder(R.id.iv_subscribe_item_pic_left, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic_mid, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic_right, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic_left, new FeedItemBinder())
                .addBinder(R.id.iv_subscribe_item_pic_mid, new FeedItemBinder())
                .addBinder(R.id.iv_subscribe_item_pic_right, new FeedItemBinder());

    }

    public static ItemHolder bindSubscribeWithTag(ViewGroup parent, int layoutId, ItemState itemState) {
        // On iv_subscribe_item_pic, ArticleCoverBinder runs before ImageBinder. The content text
        // stacks TextBinder and then TextColorBinder.
        return bindSubscribe(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic, new ArticleCoverBinder())
                .addBinder(R.id.iv_subscribe_item_pic, new ImageBinder())
                .addBinder(R.id.tv_subscribe_item_tag_bottom, new TextBinder())
                .addBinder(R.id.tv_item_content, new TextBinder())
                .addBinder(R.id.tv_item_content, new TextColorBinder());
    }

    public static ItemHolder bindAtlasContent(ViewGroup parent, int layoutId, ItemState itemState) {
        // setBinder replaces the whole stacked TextBinder and TextColorBinder on tv_item_content
        // with a single HiddenBinder; the image count text is then added.
        return bindSubscribeWithTag(parent, layoutId, itemState)
                .setBinder(R.id.tv_item_content, new HiddenBinder())
                .addBinder(R.id.tv_atlas_count, new TextBinder());

    }

    public static ItemHolder bindVideo(ViewGroup parent, int layoutId, ItemState itemState) {
        // The root already holds bindSubscribe's FeedItemBinder, so the one added here stacks with
        // it in a CompositeBinder. The see-more text pairs TextBinder with FeedItemBinder.
        return bindSubscribe(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.iv_video_item_pic, new FeedItemBinder())
                .addBinder(R.id.iv_video_item_pic, new ImageBinder())
                .addBinder(R.id.tv_seemore_video, new TextBinder())
                .addBinder(R.id.tv_seemore_video, new FeedItemBinder())
                .addRootBinder(new FeedItemBinder());
    }

    public static ItemHolder bindComment(ViewGroup parent, int layoutId, ItemState itemState) {
        // Comment rows use a bare holder with no FeedItemBinder or TextColorBinder.
        return new ItemHolder(parent, layoutId, itemState)
                .addBinder(R.id.iv_item_avatar, new ImageBinder())
                .addBinder(R.id.tv_item_user_name, new TextBinder())
                .addBinder(R.id.tv_item_content, new TextBinder())
                .addBinder(R.id.tv_comment_time, new TextBinder());
    }

    public static ItemHolder bindSubscribeAuthor(ViewGroup parent, int layoutId, ItemState itemState) {
        // The subscribe text and the arrow both get SubscribeButtonBinder, which shows exactly one
        // of them for a given status. The subscribe text also stacks a FeedItemBinder after it.
        return new ItemHolder(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_avatar, new ImageBinder())
                .addBinder(R.id.tv_subscribe_author_name, new TextBinder())
                .addBinder(R.id.tv_subscribe_sub, new SubscribeButtonBinder())
                .addBinder(R.id.iv_subscribe_arrow, new SubscribeButtonBinder())
                .addBinder(R.id.tv_subscribe_sub, new FeedItemBinder())
                .addBinder(R.id.rl_subscribe_author, new FeedItemBinder())
                .addBinder(R.id.tv_subscribe_count,new TextBinder())
                .addBinder(R.id.toutiao_divider, new VisibilityBinder())
                .addBinder(R.id.tv_subscribe_item_badge, new BadgeBinder());
    }

    public static ItemHolder bindAtlas(ViewGroup parent, int layoutId, ItemState itemState) {
        return new ItemHolder(parent, layoutId, itemState)
                .addBinder(R.id.iv_atlas_image, new ImageBinder())
                .addBinder(R.id.tv_atlas_title, new TextBinder())
                .addRootBinder(new FeedItemBinder());

    }

    public static ItemHolder bindRecommend(ViewGroup parent, int layoutId, ItemState itemState) {
        // The nested list view is filled by SubscribeListBinder, and TextBinder supplies the title
        // above it.
        return new ItemHolder(parent, layoutId, itemState)
                .addBinder(R.id.tv_recommend_sub_title, new TextBinder())
                .addBinder(R.id.rv_recommend_sub_items, new SubscribeListBinder());
    }
    public static ItemHolder bindSimpleTime(ViewGroup parent, int layoutId, ItemState itemState) {
        // Like the detail card, but with the simple time view, whose TextBinder case also toggles
        // that view's parent.
        return bindSubscribe(parent, layoutId, itemState)
                .addBinder(R.id.iv_subscribe_item_read_img, new ImageBinder())
                .addBinder(R.id.iv_subscribe_item_pic, new ImageBinder())
                .addBinder(R.id.tv_subscribe_simple_item_time, new TextBinder());
    }
}
