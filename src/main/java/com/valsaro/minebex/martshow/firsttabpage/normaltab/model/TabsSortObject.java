/*
 * Gson model of one sort choice: the shown text, whether it is currently chosen, and a rule string
 * that the field mMethods reads from the JSON key "key".
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Newest,Selling的排序对象
 */
public class TabsSortObject extends MineBexBaseModel {
    @Expose
    @SerializedName("desc")
    public String mDesc;//实际显示在界面上的内容

    @Expose
    @SerializedName("choosed")
    public boolean mChoosed;

    @Expose
    @SerializedName("key")
    public String mMethods;//排序规则
}
