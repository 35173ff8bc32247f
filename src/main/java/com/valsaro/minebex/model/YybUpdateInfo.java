/*
 * Update switch and target uri, parsed by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YybUpdateInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("enable")
    public int enable = 0;

    @Expose
    @SerializedName("uri")
    public String uri = "";

    /**
     * Only an enable value of exactly 1 counts as on; the default 0 or any other number reads as
     * off.
     */
    public boolean isEnable() {
        return this.enable == 1;
    }

    public static final String YINGYONGBAO_VIA = "ANDROIDYYB.UPDATE.BEIB";
}
