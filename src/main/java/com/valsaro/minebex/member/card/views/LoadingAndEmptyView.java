/*
 * Loading, failed and no-data display used by LoadMoreListView's footer. It only adds constructors
 * that chain to the three-argument form; methods such as resetAsFetching and resetAsFailed come
 * from EmptyView.
 */
package com.valsaro.minebex.member.card.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.views.EmptyView;

/**
 * 加载中 + 失败 + 无数据默认提示
 */
public class LoadingAndEmptyView extends EmptyView {
    public LoadingAndEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAndEmptyView(Context context) {
        this(context, null);
    }

    public LoadingAndEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
