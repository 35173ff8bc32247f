/*
 * Gson-mapped response holding a success flag and the "recom_html" string, which is read into
 * mPrefUrl.
 */
package com.valsaro.minebex.model.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreferenceData{

    @Expose
    public boolean success;

    @Expose
    @SerializedName("recom_html")
    public String mPrefUrl;
}
