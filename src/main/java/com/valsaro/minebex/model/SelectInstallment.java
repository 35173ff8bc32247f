/*
 * Gson model of the default installment's term count; it is 0 when term_num is missing.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 默认选中的分期
 */
public class SelectInstallment extends MineBexBaseModel {
    @Expose
    @SerializedName("term_num")
    public int mTermNum;
}
