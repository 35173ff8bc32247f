/*
 * Mutable holder of a tab id, set at construction and changeable later.
 */
package com.valsaro.minebex.model;

public class HomeActivityChangeTab {

    private int mTabId;

    public HomeActivityChangeTab(int tabId){
        this.mTabId = tabId;
    }

    public int getmTabId() {
        return mTabId;
    }

    public void setmTabId(int mTabId) {
        this.mTabId = mTabId;
    }
}
