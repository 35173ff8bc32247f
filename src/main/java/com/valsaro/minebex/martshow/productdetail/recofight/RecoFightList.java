/*
 * Paged reply model holding the recommended entries under "recom_fightgroups" and a section title
 * under "recom_title"; paging fields come from PagedModel.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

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
