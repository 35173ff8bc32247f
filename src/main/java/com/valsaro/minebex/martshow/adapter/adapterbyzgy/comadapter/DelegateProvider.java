package com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter;

import androidx.annotation.NonNull;

/**
 * 代理的提供者
 */
public interface DelegateProvider<T> {
    /**
     * 获得一个处理器
     *
     * @return 新建一个处理器
     */
    @NonNull
    ItemDelegate createDelegate();
}
