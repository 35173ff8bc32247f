package com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * 代理
 */
public interface ItemDelegate<T> {
    /**
     * 返回需要的view的布局ID
     *
     * @return view的布局ID
     */
    @LayoutRes
    int getLayoutId();

    /**
     *  设置项目上下文
     * @param fragment
     */
    void setup(Context context, Fragment fragment);

    /**
     * 初始化View的控件
     *
     * @param view view
     */
    void initView(View view);

    /**
     * 绑定数据
     *
     * @param item     数据
     * @param position 位置
     */
    void bindData(T item, int position);
}
