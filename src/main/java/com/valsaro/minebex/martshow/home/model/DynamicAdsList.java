/*
 * Gson container for the dynamic ads response, holding the icon shortcut list and the seckill
 * promotion list, each read from its own JSON key.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DynamicAdsList extends MineBexBaseModel {
    @SerializedName("v69_addr_icon_shortcuts")
    @Expose
    public List<IconModel > mIconModelList;

    @SerializedName("promotion_v69_pro_shortcuts")
    @Expose
    public List<SeckillModel> mSeckillModelList;
}
