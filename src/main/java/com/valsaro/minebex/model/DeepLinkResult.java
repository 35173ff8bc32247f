/*
 * Maps a deep-link reply: a success flag plus the string found under the action key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeepLinkResult {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("action")
    public String mActionStr;
}
