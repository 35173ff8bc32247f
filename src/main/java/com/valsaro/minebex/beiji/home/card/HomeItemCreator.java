/*
 * Base for home-page cards: a card inflates its layout and finds its views once at construction,
 * then each bind picks its slice of the shared model and either hides the card or fills it.
 */
package com.valsaro.minebex.beiji.home.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 创建首页中的item
 */
public abstract class HomeItemCreator<T1, T2> {

    private View rootView;

    protected T1 data;

    protected Context context;

    private ViewGroup parent;

    public HomeItemCreator(Context context, ViewGroup parent) {
        this.parent = parent;
        this.context = context;
        // rootView is still null here, so this inflates; initViews then runs before subclass
        // constructors finish.
        rootView = createRootView();
        initViews();
    }

    public final View createRootView() {
        // Inflating with parent but without attaching gives the root the parent's layout params.
        return rootView == null ? LayoutInflater.from(context).inflate(getLayoutId(), parent, false) : rootView;
    }

    abstract int getLayoutId();

    /**
     * 拆分出不同的Item数据
     */
    abstract T1 selectData(T2 bean);

    /**
     * 初始化视图
     */
    abstract void initViews();

    /**
     * 当数据不为null时进行调用
     */
    abstract void bindData();

    public final void bind(T2 data) {
        this.data = selectData(data);

        // Only null hides the card; an empty list still reaches bindData.
        if (this.data == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            bindData();
        }
    }

    protected final <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}
