package com.valsaro.minebex.hotfix;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Server reply to the hot-fix check: a patch download URL and the integer patch version it holds.
 */
public class HotFixResult extends MineBexBaseModel {
    // hotFixUrl
    @SerializedName("hotfix_url")
    public String mPatchUrl;
    @SerializedName("hotfix_version")
    public int mHotFixVersion;
}
