/*
 * Paged Gson model carrying a group's members under group_users; it does not implement
 * ListContainer.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class FightUsersList extends PagedModel {
    @Expose
    @SerializedName("group_users")
    public List<FightUser> mGroupUsers;
}
