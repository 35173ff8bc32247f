/*
 * Holds a begin and end pair of long timestamps that Gson reads from gmt_begin and gmt_end; both
 * stay 0 when missing.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ApiBlock extends MineBexBaseModel {
    @Expose
    public long gmt_begin;
    @Expose
    public long gmt_end;

    public ApiBlock() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
