/*
 * Gson model for the VIP services block: a target link for the whole block and a list of service
 * entries, each with an icon, a name and its own target.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipService extends MineBexBaseModel{
    @SerializedName("target")
    public String mTarget;
    @SerializedName("service_lists")
    public List<VipServiceItem> mVipServiceItemList;

    /**
     * One service entry; its mTarget is separate from the block-level mTarget above.
     */
    public static class VipServiceItem extends MineBexBaseModel{
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("name")
        public String mName;
        @SerializedName("target")
        public String mTarget;
    }
}
