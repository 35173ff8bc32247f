/*
 * Wraps one page of group-buy participants, adding the group_users list to the paging data
 * inherited from PagedModel.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class FightUsersList extends PagedModel {

    @Expose
    @SerializedName("group_users")
    public List<FightUser> mGroupUsers;

}
