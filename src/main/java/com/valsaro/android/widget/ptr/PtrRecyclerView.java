/*
 * Pull-to-refresh layout whose content is a RecyclerView built in code: each constructor first
 * runs the parent's header setup, then adds the RecyclerView as a full-size child.
 */
package com.valsaro.android.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 内容为 RecyclerView 的下拉刷新布局. RecyclerView 由本布局创建, 通过 {@link #getRefreshableView()} 取得.
 */
public class PtrRecyclerView extends PtrDefaultFrameLayout {

    private RecyclerView recyclerView;

    public PtrRecyclerView(Context context) {
        super(context);
        initRecyclerView();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecyclerView();
    }

    /**
     * Runs after the parent constructor, so the header is already a child and the RecyclerView is
     * added after it, matching the parent in both dimensions.
     */
    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }
}
