package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

/**
 * 首页运营位模块基类：把模块布局加进父容器，新的广告数据经 accept 交给模块。
 */
public abstract class BaseModule implements Consumer<Object> {
    protected Context mContext;
    protected View mRootView;

    /**
     * The layout is added to the parent here, so subclasses may look their views up in the parent
     * as well as in mRootView.
     */
    public BaseModule(Context context, ViewGroup parent, int resId) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(resId, parent, false);
        parent.addView(mRootView);
    }
}
