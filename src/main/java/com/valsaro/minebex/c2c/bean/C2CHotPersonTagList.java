/*
 * Gson bean that bundles a puids string, the redtop_categories list as C2CHotPersonTag entries,
 * and the user_infos list as UserInfoItem entries.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CHotPersonTagList extends MineBexBaseModel
{

    @Expose
    @SerializedName("puids")
    public String mPuids;

    @Expose
    @SerializedName("redtop_categories")
    public List<C2CHotPersonTag> tagList;

    @Expose
    @SerializedName("user_infos")
    public List<UserInfoItem> userInfoList;
}
