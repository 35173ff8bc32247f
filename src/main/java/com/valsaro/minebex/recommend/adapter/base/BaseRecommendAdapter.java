/*
 * Base for recommendation list adapters that take their data as one value of type T, either
 * replacing or extending the list.
 */
package com.valsaro.minebex.recommend.adapter.base;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

/**
 * 大家还买了的推荐列表类
 */
public abstract class BaseRecommendAdapter<T> extends AnalyseBaseAdapter {

    public BaseRecommendAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void appendItems(T items);

    public abstract void setItems(T items);

    /**
     * Supplies no analysis ids for any position.
     */
    @Override
    public String getAnalyseIds(int position) {
        return null;
    }
}
