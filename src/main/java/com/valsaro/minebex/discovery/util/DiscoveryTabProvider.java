/*
 * Contract for a discovery pager to report which of its tabs is currently selected.
 */
package com.valsaro.minebex.discovery.util;

/**
 * 发现页分页容器：提供当前选中的标签位置
 */
public interface DiscoveryTabProvider {
    int getCurrentItemIndex();
}
