/*
 * Gson model for an ask section: a target title plus the DiscoveryAskListItem entries read from
 * the "list" key.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryAskListModel extends MineBexBaseModel{

    @SerializedName("target_title")
    public String mTargetTitle;
    @SerializedName("list")
    public List<DiscoveryAskListItem> mAskList;
}
