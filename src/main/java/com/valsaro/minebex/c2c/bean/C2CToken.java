/*
 * Gson-mapped holder for a token and two time values, kept as strings as the JSON delivers them,
 * so callers must parse them before arithmetic.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CToken extends MineBexBaseModel {
    @Expose
    @SerializedName("token")
    public String mToken;

    @Expose
    @SerializedName("expiryTimeSeconds")
    public String mExpiryTimeSeconds;

    @Expose
    @SerializedName("leftSeconds")
    public String mLeftSeconds;

}
