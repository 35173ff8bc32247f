/*
 * Holds config values parsed by Gson: two agreement page URLs and the item report options, which
 * form a map from reason code to display label.
 */
package com.valsaro.minebex.idle.complain.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class ConfigModel extends MineBexBaseModel {
    @SerializedName("idle_sale_agreement_url")
    public String idleSaleAgreementUrl;
    @SerializedName("comunity_use_agreement_url")
    public String communityUseAgreementUrl;
    /**
     * 举报原因选项
     */
    @SerializedName("idle_product_report_option")
    public Map<String, String> report;
}
