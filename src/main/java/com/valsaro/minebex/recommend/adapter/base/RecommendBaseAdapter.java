/*
 * Adds setData and appendData to the analytics base adapter for feed content; getAnalyseIds
 * returns null for every position.
 */
package com.valsaro.minebex.recommend.adapter.base;

import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

/**
 * 推荐流的基类adapter
 */
public abstract class RecommendBaseAdapter<T> extends AnalyseBaseAdapter {
    public abstract void setData(T data);

    public abstract void appendData(T data);

    @Override
    public String getAnalyseIds(int position) {
        return null;
    }
}
