/*
 * Exposes a PageComponent through one getter.
 */
package com.valsaro.minebex.frame.loadmore;

import com.valsaro.minebex.analyse.PageComponent;

/**
 * 提供页面组件对象。
 */
public interface LoadMoreComponentProvider {
    PageComponent getPageComponent();
}
