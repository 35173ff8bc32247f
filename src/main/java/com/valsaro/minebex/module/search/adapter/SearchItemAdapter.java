/*
 * Extends SearchResultAdapter2 with thin wrappers: setAnalyseParams forwards to setExtraParams,
 * and getItemIds calls getAnalyseIds starting from row 0. When created from a
 * DiscoverSearchActivity, it installs a listener that turns the callbacks into removeCollection
 * and addCollection calls on that page.
 */
package com.valsaro.minebex.module.search.adapter;

import android.app.Activity;

import com.valsaro.minebex.module.search.activity.DiscoverSearchActivity;
import com.valsaro.minebex.module.search.model.SearchResultItem;

import java.util.List;
import java.util.Map;

/**
 * 发现页搜索结果的双列商品列表：点击统计带上页面给出的参数，未开售商品的收藏按钮交给 DiscoverSearchActivity 收藏或取消
 */
public class SearchItemAdapter extends SearchResultAdapter2 {

    public SearchItemAdapter(Activity activity, List<SearchResultItem> data) {
        super(activity, data);
        // The cast guards the collection listener; when any other activity creates this adapter,
        // no listener is set here.
        if (activity instanceof DiscoverSearchActivity) {
            final DiscoverSearchActivity page = (DiscoverSearchActivity) activity;
            // SearchResultAdapter2 calls onItemClick for an item already collected, onItemAnalyse for one that is not
            setItemListener(new SearchResultAdapter.OnResultItemListener() {
                @Override
                public void onItemClick(SearchResultItem item) {
                    page.removeCollection(item);
                }

                @Override
                public void onItemAnalyse(SearchResultItem item) {
                    page.addCollection(item);
                }
            });
        }
    }

    /**
     * 点击统计的附加参数（如当前排序 tab）；页面改了同一个 map 后再设一次
     */
    public void setAnalyseParams(Map<String, Object> params) {
        setExtraParams(params);
    }

    /**
     * 第 0 行到 position 行（含）已展示的商品 id，用“,”连接；没有时为 null
     */
    public String getItemIds(int position) {
        return getAnalyseIds(0, position);
    }
}
