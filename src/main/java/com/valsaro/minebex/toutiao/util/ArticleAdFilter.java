/*
 * Copies the models in order, and each time an ARTICLE_AD item follows another item, sets that
 * preceding item's enabled flag to false.
 */
package com.valsaro.minebex.toutiao.util;

import com.valsaro.minebex.toutiao.model.ToutiaoModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdFilter {

    /**
     * 广告文章的前一项 enabled 置为 false
     */
    public static List<ToutiaoModel> filterAdjacentAds(List<ToutiaoModel> models) {
        List<ToutiaoModel> filterResult = new ArrayList<>();
        for (ToutiaoModel model : models) {
            if (ToutiaoModel.Template.ARTICLE_AD == model.template && !CollectionUtils.isEmpty(filterResult)) {
                // The same model objects go into the result, so this flag change is also seen
                // through the input list. An ad at index 0 has no predecessor and changes nothing.
                filterResult.get(filterResult.size() - 1).enabled = false;
            }
            filterResult.add(model);
        }
        return filterResult;
    }
}
