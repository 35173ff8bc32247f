/*
 * Gson model holding the recom_fightgroups array as RecoFight entries, alongside whatever
 * PagedModel adds.
 */
package com.valsaro.minebex.module.productdetail.recofight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class RecoFightList extends PagedModel {
    @Expose
    @SerializedName("recom_fightgroups")
    public List<RecoFight> mRecoFights;
}
