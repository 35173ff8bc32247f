/*
 * Turns each feed model's template id into a card holder built by a matching binder and layout,
 * and every holder shares the base adapter's controller. The view type comes from the base class,
 * which reports the model's template value. createItemView decodes that value and rejects unknown
 * or unhandled ones. On detach, a cache key event carries the holder position and the "tab"
 * argument to event bus subscribers. joinTargets builds a comma-separated string from each visible
 * article's analyseTarget() result.
 */
package com.valsaro.minebex.toutiao.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.binder.CardBinders;
import com.valsaro.minebex.toutiao.binder.ItemHolder;
import com.valsaro.minebex.toutiao.event.CacheKey;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import de.greenrobot.event.EventBus;

import java.util.List;

public class ArticleAdapter extends ToutiaoBaseAdapter {

    public ArticleAdapter(Context context, List<ToutiaoModel> list) {
        super(context, list);
    }

    public ArticleAdapter(Context context, List<ToutiaoModel> list, Bundle arguments) {
        super(context, list, arguments);
    }

    @Override
    protected ItemHolder createItemView(ViewGroup viewGroup, int viewType) {

        // viewType is the value returned by getBasicItemType, so it maps back to the row's
        // template; a value with no template throws.
        ToutiaoModel.Template tp = ToutiaoModel.Template.fromValue(viewType);
        if (tp == null) {
            throw new IllegalStateException("Nonsupport template id: " + viewType);
        }

        ItemHolder holder;

        // Some templates share a binder or a layout: both video-play variants use bindVideo with
        // different layouts, and ARTICLE_ATLAS reuses the special layout with the atlas content
        // binder. Templates without a case reach default and throw, so a new template needs a case
        // here.
        switch (tp) {

            case ARTICLE_AD:
                holder = CardBinders.bindEvent(viewGroup, R.layout.toutiao_item_event, controller);
                break;
            case ARTICLE_NORMAL:
                holder = CardBinders.bindSubscribeDetail(viewGroup, R.layout.toutiao_item_article_normal, controller);
                break;
            case ARTICLE_IMAGES:
                holder = CardBinders.bindSubscribeThreePics(viewGroup, R.layout.toutiao_item_article_images, controller);
                break;
            case ARTICLE_TEXTS:
                holder = CardBinders.bindSubscribe(viewGroup, R.layout.toutiao_item_article_texts, controller);
                break;
            case ARTICLE_SPECIAL:
                holder = CardBinders.bindSubscribeWithTag(viewGroup, R.layout.toutiao_item_article_special, controller);
                break;
            case ARTICLE_VIDEO:
                holder = CardBinders.bindSubscribeTime(viewGroup, R.layout.toutiao_item_article_video, controller);
                break;
            case ARTICLE_VIDEO_PLAY:
                holder = CardBinders.bindVideo(viewGroup, R.layout.toutiao_item_article_video_play, controller);
                break;
            case ARTICLE_VIDEO_TAB_PLAY:
                holder = CardBinders.bindVideo(viewGroup, R.layout.toutiao_item_article_video_tab_play, controller);
                break;
            case ARTICLE_THREE_IMAGE:
                holder = CardBinders.bindSubscribeThreeTitles(viewGroup, R.layout.toutiao_item_three_image, controller);
                break;
            case ARTICLE_MARK:
                holder = CardBinders.bindDefault(viewGroup, R.layout.toutiao_item_tip, controller);
                break;
            case COMMENT:
                holder = CardBinders.bindComment(viewGroup, R.layout.toutiao_item_comment, controller);
                break;
            case SUBSCRIBE_AUTHOR:
                holder = CardBinders.bindSubscribeAuthor(viewGroup, R.layout.toutiao_item_subscribe_author, controller);
                break;
            case ARTICLE_ATLAS:
                holder = CardBinders.bindAtlasContent(viewGroup, R.layout.toutiao_item_article_special, controller);
                break;
            case ARTICLE_RELATED_ATLAS:
                holder = CardBinders.bindAtlas(viewGroup, R.layout.toutiao_item_related_atlas, controller);
                break;
            case ARTICLE_RECOMMEND_SUBSCRIBER:
                holder = CardBinders.bindRecommend(viewGroup, R.layout.toutiao_item_recommend_subsribe, controller);
                break;
            case ARTICLE_SIMPLE_SUBSCRIBER:
                holder = CardBinders.bindSimpleTime(viewGroup, R.layout.toutiao_item_simple_subscribe, controller);
                break;
            case ARTICLE_SIMPLE_SUBSCRIBER_HEADER:
                holder = CardBinders.bindDefault(viewGroup, R.layout.toutiao_header_account_list, controller);
                break;
            case ARTICLE_SIMPLE_MY_SUBSCRIBER_HEADER:
                holder = CardBinders.bindDefault(viewGroup, R.layout.toutiao_header_account_articel_list, controller);
                break;
            default:
                throw new IllegalStateException("Nonsupport template : " + tp.name());

        }

        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        // Only adapters given a "tab" argument post the event; controller.arguments is never null
        // because the base class replaces null with an empty Bundle.
        if (controller.arguments.getString("tab") != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder's item was
            // already removed, and subscribers receive that value as is.
            EventBus.getDefault().post(new CacheKey(holder.getAdapterPosition(), controller.arguments.getString("tab")));
        }
    }

    /**
     * Both bounds are inclusive and must lie in [0, size); if they don't, or no row yields a
     * target, the result is null. Rows without an article and null targets are skipped. Example:
     * rows 2..4 with targets "a", none, "c" give "a,c". If first exceeds last, the loop never runs
     * and null is returned.
     */
    public String joinTargets(int firstVisiblePosition, int lastVisibleItemPosition) {
        if (null != mData) {
            int length = mData.size();
            if (firstVisiblePosition >= 0 && firstVisiblePosition < length && lastVisibleItemPosition >= 0 && lastVisibleItemPosition < length) {
                StringBuilder sb = new StringBuilder();
                // Any exception thrown while collecting targets is swallowed, and the method falls
                // through to return null.
                try {
                    for (int index = firstVisiblePosition; index <= lastVisibleItemPosition; index++) {
                        ToutiaoArticle article = mData.get(index).article;
                        if (null != article) {
                            String vTarget = article.analyseTarget();
                            if (null != vTarget) {
                                sb.append(vTarget).append(",");
                            }
                        }
                    }

                    // Drops the trailing comma appended after the last target.
                    return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
