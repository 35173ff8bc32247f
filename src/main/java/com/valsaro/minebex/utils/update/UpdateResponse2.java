package com.valsaro.minebex.utils.update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateResponse2 {
    @Expose
    @SerializedName("update_info")
    public UpdateInfo updateInfo;
}
