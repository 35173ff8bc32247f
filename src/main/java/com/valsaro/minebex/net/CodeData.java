/*
 * Gson model that maps the JSON "data" object onto an ErrorData instance.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CodeData extends MineBexBaseModel {

    @SerializedName("data")
    public ErrorData mErrorData;

}
