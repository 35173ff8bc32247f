/*
 * Contract for filter entries whose selection a caller reads and toggles.
 */
package com.valsaro.minebex.search.model;

/**
 * 筛选项：标题和选中状态
 */
public interface FilterItem {

    String getTitle();

    boolean getSelected();

    void setSelected(boolean isSelected);
}
