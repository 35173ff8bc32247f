/*
 * Handles a load-more result for the recommend list. It turns the returned articles into list
 * models, filters adjacent ads and appends the rest to the adapter. It also stores paging state on
 * the fragment, so the next request built by RecommendViewTemple.createRequest continues from this
 * page.
 */
package com.valsaro.minebex.toutiao.fragment;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.util.ArticleAdFilter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.model.ToutiaoModelFactory;
import com.valsaro.minebex.toutiao.model.ToutiaoReccomendList;

import java.util.ArrayList;
import java.util.List;

class LoadMoreListener implements RequestListener<ToutiaoReccomendList> {
    final RecommendViewTemple template;

    LoadMoreListener(RecommendViewTemple template) {
        this.template = template;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(ToutiaoReccomendList data) {
        boolean isEmpty = CollectionUtils.isEmpty(data.getList());
        if (!isEmpty) {
            // Only the first video in the whole feed is flagged; once isFindVideo is set by a
            // refresh or an earlier page, later pages skip the search.
            if (!template.fragment.isFindVideo) {
                for (ToutiaoArticle article : data.getList()) {
                    if (article.mVideo != null) {
                        article.setIsRecommendFirstVideo(true);
                        template.fragment.isFindVideo = true;
                        break;
                    }
                }
            }
            // Saved so the next request asks for lastPage + 1; e.g. mPage "3" makes the next
            // load-more request page 4.
            int lastPage = Integer.parseInt(data.mPage);
            template.fragment.lastPage = lastPage;
            List<ToutiaoModel> datas = new ArrayList<>();
            for (ToutiaoArticle article : data.getList()) {
                CollectionUtils.addIfNotNull(datas, ToutiaoModelFactory.fromArticle(article));
            }
            template.listAdapter.addAll(ArticleAdFilter.filterAdjacentAds(datas));
            template.onDataLoaded(data);
            // The id of the last model now in the list becomes the last-article id sent with the
            // next load-more request.
            template.fragment.resultLastId = template.models.get(template.models.size() - 1).article.getArticleId();
        }
        // Set on every success, so a page with no articles sets hasMore to false.
        template.hasMore = !isEmpty;
    }

    @Override
    public void onError(Exception e) {

    }
}
