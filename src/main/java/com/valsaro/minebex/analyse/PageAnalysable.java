package com.valsaro.minebex.analyse;

import java.util.List;

/**
 * 提供页面统计监听的页面，页面开始时由 {@link PageObjectScanner} 登记这些监听
 */
public interface PageAnalysable {

    List<PageListener> getPageListener();
}
