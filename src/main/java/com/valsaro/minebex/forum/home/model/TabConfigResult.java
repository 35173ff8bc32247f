/*
 * Gson-mapped model holding the tab configurations under the JSON key "tabs" and the
 * tab-to-ad-slot pairs under "tab_ads". The static getTabById looks up a TabModel by its id in any
 * list it is given.
 */
package com.valsaro.minebex.forum.home.model;

import com.valsaro.minebex.forum.ForumUtils;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.valsaro.android.nuwa.Hack;

import java.util.Iterator;
import java.util.List;

/**
 * 标签配置结果
 */
public class TabConfigResult extends BridgeBaseModel {
    
    /**
     * 标签配置列表
     */
    @SerializedName("tabs")
    public List<TabModel> mTabs;
    
    /**
     * Tab广告
     */
    @SerializedName("tab_ads")
    public List<TabAd> mTabAds;

    public TabConfigResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Tab广告：tabId对应的Tab使用adsKey的广告位
     */
    public static class TabAd {
        @SerializedName("tab_id")
        public String tabId;

        @SerializedName("ads_key")
        public String adsKey;
    }

    /**
     * 按着id查找TabModel，找不到时返回null
     */
    public static TabModel getTabById(String tabId, List<TabModel> list) {
        // The search runs only when ForumUtils.isNotEmpty accepts the list; otherwise the method
        // returns null.
        if (ForumUtils.isNotEmpty(list)) {
            Iterator<TabModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                TabModel tab = iterator.next();
                // TextUtils.equals treats two nulls as equal, so a null tabId matches the first
                // tab whose mTabId is null. When ids repeat, the first match wins.
                if (TextUtils.equals(tab.mTabId, tabId)) {
                    return tab;
                }
            }
        }
        return null;
    }
}
