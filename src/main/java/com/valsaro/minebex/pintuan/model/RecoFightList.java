/*
 * Paged response model that holds a title and a list of RecoFight entries, read by Gson from the
 * recom_title and recom_fightgroups keys.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class RecoFightList extends PagedModel {

    @Expose
    @SerializedName("recom_title")
    public String recomTitle;

    /**
     * Gson leaves this null when the key is missing, so readers should check for null.
     */
    @Expose
    @SerializedName("recom_fightgroups")
    public List<RecoFight> mRecoFights;

    public RecoFightList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
