/*
 * Paged Gson model that wraps the list of recommended groups and the section title returned by
 * GetRecoFightsRequest.
 */
package com.valsaro.minebex.pdtdetail.recofight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class RecoFightList extends PagedModel {

    @Expose
    @SerializedName("recom_fightgroups")
    public List<RecoFight> mRecoFights;

    @Expose
    @SerializedName("recom_title")
    public String recomTitle;

}
