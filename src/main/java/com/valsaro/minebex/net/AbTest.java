/*
 * Describes one A/B test setting filled by Gson, where field names double as JSON keys except
 * need_client_info, which maps to mIsNeedClientInfo.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AbTest extends MineBexBaseModel {
    @Expose
    public String business;
    /**
     * Null when the key is absent; a JSON [] gives a zero-length array.
     */
    @Expose
    public int[] modes;
    @Expose
    public String method;
    @Expose
    public String white_list;
    @Expose
    public int ab_test_mode;
    @Expose
    @SerializedName("need_client_info")
    public int mIsNeedClientInfo;

    public AbTest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
