/*
 * Holds desc, props and a consult URL; desc and props lack @SerializedName, so Gson maps them by
 * field name.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtHtml extends MineBexBaseModel {
    public String desc;
    public String props;
    @SerializedName("consult_url")
    public String consultUrl;
}
