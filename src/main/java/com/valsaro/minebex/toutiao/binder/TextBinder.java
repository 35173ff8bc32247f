/*
 * Fills a text view from a ToutiaoModel by switching on the id of the view it is bound to. For
 * several ids it also sets that view's visibility, a compound drawable, or the parent's visibility
 * as a side effect. Some cases read the "tab" string from the holder's ItemState arguments and
 * give different output for the 订阅 and 精选 tabs. onBind writes the resolved value only when it is a
 * CharSequence and the view is a TextView, so null or non-text values leave the old text in place.
 */
package com.valsaro.minebex.toutiao.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoIcon;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 位于RecycleView中，去绑定Article中文本信息的绑定器
 */
public class TextBinder extends ViewBinder {

    public TextBinder() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBind(Object data) {
        if (data instanceof ToutiaoModel) {
            ToutiaoModel toutiaoModel = (ToutiaoModel) data;
            Object text = resolveText(getViewId(), toutiaoModel);
            if (text != null && text instanceof CharSequence && getView() instanceof TextView) {
                setText(((TextView) getView()), (CharSequence) text);
            }
        }
    }

    private void setText(TextView tv, CharSequence data) {
        tv.setText(data);
    }

    private Object resolveText(int viewId, ToutiaoModel toutiaoModel) {
        switch (viewId) {
            case R.id.tv_subscribe_item_title:
                String text = "         ";
                // The title gets leading spaces exactly when tv_subscribe_item_tag is shown, since
                // both use the same hasOnlyTopicTag test.
                if (hasOnlyTopicTag(toutiaoModel)) {
                    text = "";
                }
                return text + toutiaoModel.article.getTitle();
            case R.id.tv_subscribe_item_tag:
                if (!hasOnlyTopicTag(toutiaoModel)) {
                    getView().setVisibility(View.VISIBLE);
                    // Returns the first icon whose type is not topic. If every icon is a topic,
                    // for example two topic icons, the tag stays visible with empty text.
                    for (ToutiaoIcon tag : toutiaoModel.article.mIcons) {
                        if (TextUtils.equals("topic", tag.type)) {
                            continue;
                        }
                        return tag.text;
                    }
                } else {
                    getView().setVisibility(View.GONE);
                }
                return "";
            case R.id.tv_subscribe_item_tag_bottom:
                String tab = getViewHolder().data.arguments.getString("tab");
                if (!TextUtils.equals("订阅", tab)) {
                    // Outside the 订阅 tab, the tag is visible only for special and atlas templates
                    // and takes the first topic icon's text. mIcons must be non-null here. With no
                    // topic icon, the text falls back to 图集 for atlas and 专题 for everything else.
                    getView().setVisibility(ToutiaoModel.Template.ARTICLE_SPECIAL
                            == toutiaoModel.template || ToutiaoModel.Template.ARTICLE_ATLAS == toutiaoModel.template ? View.VISIBLE : View.GONE);
                    for (ToutiaoIcon tag : toutiaoModel.article.mIcons) {
                        if (!TextUtils.equals("topic", tag.type)) {
                            continue;
                        }
                        return tag.text;
                    }
                } else {
                    getView().setVisibility(View.GONE);
                    return null;
                }
                return ToutiaoModel.Template.ARTICLE_ATLAS == toutiaoModel.template?"图集":"专题";
            case R.id.tv_item_user_name:
                tab = getViewHolder().data.arguments.getString("tab");
                // In the 订阅 tab this slot shows a read icon with 2 px padding and the read count
                // plus 人看过, so 120 gives "120人看过". Other tabs show the nickname instead.
                if (TextUtils.equals("订阅", tab)) {
                    TextView view = ((TextView) getView());
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_list_read, 0, 0, 0);
                    view.setCompoundDrawablePadding(2);
                    return toutiaoModel.article.getReadCount() + "人看过";
                }
                return toutiaoModel.nickName;
            case R.id.tv_subscribe_item_read_count:
                tab = getViewHolder().data.arguments.getString("tab");
                if (TextUtils.equals("订阅", tab)) {
                    getView().setVisibility(View.GONE);
                    return null;
                }
                return toutiaoModel.article.getReadCount();
            case R.id.tv_subscribe_item_like_count:
                tab = getViewHolder().data.arguments.getString("tab");
                if (TextUtils.equals("订阅", tab)) {
                    getView().setVisibility(View.GONE);
                    return null;
                }
                return toutiaoModel.article.mLikeCount;
            case R.id.tv_item_content:
                getView().setVisibility(toutiaoModel.desc != null ? View.VISIBLE : View.GONE);
                return toutiaoModel.desc;
            case R.id.tv_comment_time:
                return toutiaoModel.createTime;
            case R.id.tv_subscribe_item_title_left:
                // The three title slots read blocks 0, 1 and 2, so mBlocks needs at least three
                // entries or get throws.
                return toutiaoModel.article.mBlocks.get(0).title;
            case R.id.tv_subscribe_item_title_mid:
                return toutiaoModel.article.mBlocks.get(1).title;
            case R.id.tv_subscribe_item_title_right:
                return toutiaoModel.article.mBlocks.get(2).title;
            case R.id.tv_subscribe_item_time:
                if (toutiaoModel.article.mVideo != null) {
                    return toutiaoModel.article.mVideo.mDuration;
                }
                // Without a video this returns null, and the view keeps whatever text it had.
                break;
            case R.id.tv_subscribe_simple_item_time:
                if (toutiaoModel.article.mVideo != null) {
                    ((View)getView().getParent()).setVisibility(View.VISIBLE);
                    return toutiaoModel.article.mVideo.mDuration;
                } else {
                    ((View)getView().getParent()).setVisibility(View.GONE);
                }
                break;
            case R.id.tv_subscribe_author_name:
                return toutiaoModel.author.mNickName;
            case R.id.tv_seemore_video:
                // The view is shown only in the 精选 tab for an article flagged as the first
                // recommended video. An exposure event is sent on every such bind, and the view's
                // text is never set here.
                if (TextUtils.equals("精选", getViewHolder().data.arguments.getString("tab")) &&
                        toutiaoModel.article.getIsRecommendFirstVideo()) {
                    reportExposure(toutiaoModel.article);
                    getView().setVisibility(View.VISIBLE);
                } else {
                    getView().setVisibility(View.GONE);
                }
                break;
            case R.id.tv_atlas_count:
                getView().setVisibility(View.VISIBLE);
                return toutiaoModel.article.mImgCount;
            case R.id.tv_atlas_title:
                return toutiaoModel.article.getTitle();
            case R.id.tv_recommend_sub_title:
                return toutiaoModel.article.getTitle();
            case R.id.tv_subscribe_count:
                return  toutiaoModel.author.mSubscribeCount+"人已订阅";
        }
        return null;
    }

    private void reportExposure(ToutiaoArticle article) {
        // Sends one list_show event through AnalyseManager, carrying the route, the article id and
        // the event name.
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("router", "bb/toutiao/home");
        eventParams.put("article_id " , article.getArticleId());
        eventParams.put("e_name", "头条_精选_视频分发_曝光");
        AnalyseManager.getInstance().trackEvent("list_show", eventParams);
    }

    /**
     * 是不是只有专题的type=topic这一条信息
     */
    private boolean hasOnlyTopicTag(ToutiaoModel toutiaoModel) {
        // True when there are no icons, or when there is a single icon of type topic. For example,
        // [topic] gives true and [topic, hot] gives false.
        return CollectionUtils.isEmpty(toutiaoModel.article.mIcons) || (toutiaoModel.article.mIcons.size() == 1 && TextUtils.equals("topic", toutiaoModel.article.mIcons.get(0).type));
    }


}
