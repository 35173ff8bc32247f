/*
 * Gson bean for a category-list response: a success flag, a message, and the ctc_category_datas
 * array mapped into C2CClassify entries.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CClassifyResult extends MineBexBaseModel
{

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("ctc_category_datas")
    public List<C2CClassify> mData;
}
