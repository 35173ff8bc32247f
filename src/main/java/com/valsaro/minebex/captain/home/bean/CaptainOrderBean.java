/*
 * Holds the order section: a title, a target, a detail text and the OrderTypesBean entries under
 * order_types. Gson fills it, and it has no logic of its own.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainOrderBean extends MineBexBaseModel {

    @SerializedName("title")
    public String title;
    @SerializedName("target")
    public String target;
    @SerializedName("detail_text")
    public String detailText;
    @SerializedName("order_types")
    public List<OrderTypesBean> orderTypeList;

}
