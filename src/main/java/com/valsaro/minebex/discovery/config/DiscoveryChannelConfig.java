/*
 * Gson root for the channel config, holding three tab lists read from the keys shown; a key
 * missing from the JSON leaves its list null.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoveryChannelConfig {

    @Expose
    @SerializedName("discovery_channel_newly_tab_v4")
    public List<DiscoveryNewlyTab> newlyTabs;

    @Expose
    @SerializedName("buy_more_new_home_get_tab_v71801")
    public List<DiscoveryBuyTripleTab> buyTripleTabs;

    @Expose
    @SerializedName("buy_better_tabs")
    public List<DiscoveryBetterTab> betterTabs;

}
