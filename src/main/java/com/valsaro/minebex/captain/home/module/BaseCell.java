/*
 * Turns one source object into a view: each subclass supplies a layout, finds its child views,
 * picks the part of the source it shows, and fills the views from it. The constructor inflates the
 * layout and calls initViews once. setData can then run any number of times, each time extracting
 * the bean first, then either hiding the root on null or showing it and calling bindData.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

/**
 * cell的基类
 */
public abstract class BaseCell<T1, T2> {
    protected Context context;
    protected ViewGroup rootView;
    /**
     * cell绑定的业务数据
     */
    protected T2 bean;
    private View.OnClickListener clickListener;

    public BaseCell(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated with attachToRoot false, so the parent only supplies layout params and the
        // caller must add getRootView() to a container itself. getLayoutId and initViews run here,
        // before subclass field initializers, so they must not rely on subclass fields.
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(getLayoutId(), parent, false);//渲染cell布局
        initViews(this.context);
    }

    /**
     * 获取cell的layout id
     *
     * @return 在子类中，返回当前cell的layout id
     */
    protected abstract int getLayoutId();

    protected abstract void initViews(Context context);

    /**
     * The return type is inferred at the call site, so an ID whose view has a different type fails
     * with a ClassCastException at the assignment.
     */
    protected final <T extends View> T findView(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * 从数据中取出cell绑定中的bean对象，比如有些数据，需要我们取出子对象，或者需要将数据格式化一遍
     *
     * @param data 原始数据
     * @return 需要绑定到cell的对象
     */
    protected abstract T2 extractBean(T1 data);

    /**
     * 绑定数据
     */
    protected abstract void bindData();

    /**
     * 实际数据绑定方法，
     *
     * @param data 原始数据
     */
    public final void setData(T1 data) {
        bean = extractBean(data); //将父bean截取为子类bean(及其subClass)
        if (bean == null) {
            hide();
            return;
        }
        show3(); //设置view可见
        bindData();
    }

    protected final void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    protected final void show3() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public final ViewGroup getRootView() {
        return rootView;
    }

    public final void setRootClickListener(View.OnClickListener listener) {
        this.clickListener = clickListener;
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }
}
