/*
 * Gson model for one order type entry: title, icon, count and target; count is 0 when "count" is
 * missing.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderTypesBean extends MineBexBaseModel {
    // 标题
    @SerializedName("title")
    public String title;
    // 标题图标
    @SerializedName("icon")
    public String icon;
    // 数量
    @SerializedName("count")
    public int count;
    // 跳转target
    @SerializedName("target")
    public String target;
}
