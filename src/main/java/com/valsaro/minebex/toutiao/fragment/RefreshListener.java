/*
 * Handles a pull-to-refresh result. On the first refresh an empty result shows the empty view.
 * Otherwise the new sticky and regular articles go in above the existing items, and the previous
 * sticky items are removed. On later refreshes a mark item separates new content from old. Along
 * the way it updates the fragment's first and last ids, sticky count, mark position and
 * first-video flag, and shows or parks the tip banner. A failed page-1 load turns the empty view
 * into a retry prompt.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.event.SubscribeNewEvent;
import com.valsaro.minebex.toutiao.util.ArticleAdFilter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.model.ToutiaoModelFactory;
import com.valsaro.minebex.toutiao.model.ToutiaoReccomendList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class RefreshListener implements RequestListener<ToutiaoReccomendList> {
    final RecommendViewTemple template;

    RefreshListener(RecommendViewTemple template) {
        this.template = template;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(ToutiaoReccomendList data) {
        // Subscription updates are announced on the bus before the list is touched.
        if (data.subscribeNew) {
            //已经更新了订阅的源
            EventBus.getDefault().post(new SubscribeNewEvent());
        }
        boolean isEmpty = CollectionUtils.isEmpty(data.getList());
        // The tip is made visible on every success. Where there is no tip text, it is parked
        // off-screen by moving it up mTipHeight.
        template.fragment.mTvRefreshTip.setVisibility(View.VISIBLE);
        // Only the very first refresh shows the empty view for an empty result; an empty result on
        // a later refresh keeps the current list.
        if (isEmpty && template.page == 1 && template.fragment.isFirstReFresh) {
            template.fragment.mTvRefreshTip.setTranslationY(-template.fragment.mTipHeight);
            template.getEmptyView().resetAsEmpty("内容为空", -1, null);
        } else if (template.page == 1) {
            // Order matters. The old mark is removed first, then a new mark goes in at 0, which
            // pushes the old sticky items to positions 1..lastStickPosition, and removeStickItems
            // then deletes them from there.
            if (!template.fragment.isFirstReFresh) {
                clearMarkTipPosition();
                if (!isEmpty) {
                    insertMarkTip();
                }
            }
            //如果当前页面请求成功,填充数据到界面
            if (!isEmpty) {
                removeStickItems();
                fillListData(data);
                template.fragment.isFirstReFresh = false;
                template.listAdapter.notifyDataSetChanged();
                // The first returned article id is sent as the last-article id of the next
                // refresh.
                template.fragment.resultFirstId = data.getList().get(0).getArticleId();
                if (!TextUtils.isEmpty(data.updateTips)) {
                    template.fragment.handleTipPanel(data.updateTips);
                } else {
                    template.fragment.mTvRefreshTip.setTranslationY(-template.fragment.mTipHeight);
                }

                // resultLastId follows the list's last model, which after a refresh is still the
                // oldest loaded article.
                template.fragment.resultLastId = template.models.get(template.models.size() - 1).article.getArticleId();
                template.getEmptyView().setVisibility(View.GONE);

            }
            // template.page moves past the last load-more page even when this refresh returned
            // nothing.
            template.page = template.fragment.lastPage + 1;

        }
        // The argument article ids are sent only until the first successful response. pullCount
        // grows on every success, including responses that are not for page 1.
        template.fragment.articleId = "";
        template.fragment.pullCount++;
    }

    private void clearMarkTipPosition() {
        // 0 means no mark. A recorded mark is always at least 1, since it is set only after a
        // refresh that returned articles.
        if (template.fragment.markTipPosition != 0) {
            template.listAdapter.remove(template.fragment.markTipPosition);
            template.fragment.markTipPosition = 0;
        }
    }

    /**
     * 插入更新文章提示
     */
    private void insertMarkTip() {
        ToutiaoModel model = ToutiaoModelFactory.fromTemplate(ToutiaoModel.Template.ARTICLE_MARK);
        template.listAdapter.add(0, model);
    }

    /**
     * 删除上一次的置顶item
     */
    private void removeStickItems() {
        // Each removal at index 1 shifts the next old sticky item into index 1, so n removals
        // delete all n items that follow the mark at 0.
        if (template.fragment.lastStickPosition > 0) {
            for (int i = 1; i <= template.fragment.lastStickPosition; i++) {
                template.listAdapter.remove(1);
            }
        }
        template.fragment.lastStickPosition = 0;
    }

    /**
     * 填充数据
     *
     * @param data 填充的数据
     */
    private void fillListData(ToutiaoReccomendList data) {
        List<ToutiaoModel> stickItem = new ArrayList<>();
        List<ToutiaoModel> listItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.stickArticles)) {
            for (ToutiaoArticle article : data.stickArticles) {
                CollectionUtils.addIfNotNull(stickItem, ToutiaoModelFactory.fromArticle(article));
            }
            // Sticky articles go to the very top, ahead of everything else.
            template.listAdapter.addAll(0, ArticleAdFilter.filterAdjacentAds(stickItem));
        }

        // The sticky count is the insert index for the regular articles, and removeStickItems uses
        // it on the next refresh.
        template.fragment.lastStickPosition = stickItem.size();

        if (!CollectionUtils.isEmpty(data.getList())) {
            // The first-video flag is reset on all loaded models and given to the first video in
            // the new page. If the new page has none, it goes to the first video already in the
            // list.
            template.fragment.isFindVideo = false;
            for (int p = 0; p < template.models.size(); p++) {
                if (template.models.get(p).article != null) {
                    template.models.get(p).article.setIsRecommendFirstVideo(false);
                }
            }

            for (ToutiaoArticle article : data.getList()) {
                if (article.mVideo != null) {
                    article.setIsRecommendFirstVideo(true);
                    template.fragment.isFindVideo = true;
                    break;
                }
            }

            if (!template.fragment.isFindVideo) {
                if (template.models != null) {
                    for (int p = 0; p < template.models.size(); p++) {
                        if (template.models.get(p).article != null && template.models.get(p).article.mVideo != null) {
                            template.models.get(p).article.setIsRecommendFirstVideo(true);
                            template.fragment.isFindVideo = true;
                            break;
                        }
                    }
                }
            }

            for (ToutiaoArticle tmp : data.getList()) {
                CollectionUtils.addIfNotNull(listItems, ToutiaoModelFactory.fromArticle(tmp));
            }
        }
        // With no sticky items, regular articles are inserted at 0.
        template.listAdapter.addAll(template.fragment.lastStickPosition, ArticleAdFilter.filterAdjacentAds(listItems));
        // Example: 3 sticky and 8 regular articles put the mark at index 11, which is where
        // insertMarkTip's item has been pushed by the 11 inserts above it.
        if (!template.fragment.isFirstReFresh) {
            template.fragment.markTipPosition = data.getList().size() + template.fragment.lastStickPosition;
        }
    }

    @Override
    public void onError(Exception e) {
        // Only a failed first page shows the retry view; a failed refresh on other pages changes
        // nothing here.
        if (template.page == 1) {
            template.getEmptyView().resetAsFailed(new RetryClickListener(this));
        }
    }
}
