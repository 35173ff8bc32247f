/*
 * Gson model of the express company reply: a list of entries, each holding a company code and a
 * display name.
 */
package com.valsaro.minebex.idle.dialog.express.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 快递公司信息响应结果
 */
public final class ExpressCompanyResponse {
    /**
     * Stays null when the key is absent, which the loader treats as a failure.
     */
    @SerializedName("shipment_companys")
    public List<ExpressCompany> companies;

    public static final class ExpressCompany {
        @SerializedName("company")
        public String companyCode;

        @SerializedName("company_name")
        public String companyName;
    }
}
