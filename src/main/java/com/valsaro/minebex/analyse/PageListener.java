/*
 * Receives a PageInfo when a page starts and again when it ends.
 */
package com.valsaro.minebex.analyse;

/**
 * 页面统计监听：页面开始/结束时由 PageAnalyseRegistry 通知
 */
public interface PageListener {

    void onPageStart(PageInfo pageInfo);

    void onPageEnd(PageInfo pageInfo);
}
