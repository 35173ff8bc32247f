/*
 * Gson model of one sort control: a heading, a shown value and its option labels as a list of
 * strings, each read from the JSON key of the same name; OptimalItem carries a list of these.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * sort by 排序序列
 */
public class SortObject extends MineBexBaseModel{

    @Expose
    @SerializedName("title")
    public String mTitle;//排序的标题 sort by

    @Expose
    @SerializedName("value")
    public String mValue;//实际显示的标题名 佣金，价格，折扣

    @Expose
    @SerializedName("option")
    public List<String> mOption;//低到高，高到低 排
}
