/*
 * Carries a reload flag and a TabPageType value, both set by its single constructor.
 */
package com.valsaro.minebex.member.card.module;

public class BackEventBusModel {

    public boolean isReloadData = false;

    /**
     * TabPageType中的类型
     */
    public int mPageType = -1;

    public BackEventBusModel(boolean isReloadData, int pageType) {
        this.isReloadData = isReloadData;
        mPageType = pageType;
    }
}
