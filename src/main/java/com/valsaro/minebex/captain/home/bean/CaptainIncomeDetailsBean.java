/*
 * One income detail row, with a description, a price string and a target string, listed by
 * CaptainIncomeInfoBean.detailIncomeList.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainIncomeDetailsBean extends MineBexBaseModel {
    @SerializedName("desc")
    public String desc;
    @SerializedName("price")
    public String price;
    @SerializedName("target")
    public String target;
}
