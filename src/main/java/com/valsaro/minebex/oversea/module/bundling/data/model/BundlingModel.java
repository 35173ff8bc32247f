/*
 * Gson model of one bundling response: a page of items, whether more pages follow, and the tab
 * list that BundlingActivity.showBundling puts into its pager.
 */
package com.valsaro.minebex.oversea.module.bundling.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BundlingModel extends MineBexBaseModel {

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("page")
    public int page;

    @SerializedName("tab_maps")
    public List<BundlingTab> tabMaps;

    @SerializedName("tab_desc")
    public String tabDesc;

    @SerializedName("tab_id")
    public int tabId;

    /**
     * Read from bundling_sale_items; the fragment appends this list on later pages and replaces
     * its list on page 1.
     */
    @SerializedName("bundling_sale_items")
    public List<BundlingItem> bundlingItems;
}
