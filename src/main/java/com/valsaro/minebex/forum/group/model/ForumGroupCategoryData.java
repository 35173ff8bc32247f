/*
 * Holds one group category parsed by Gson from JSON: the category id and display name come from
 * the category_id and name keys, and each entry under the groups key is built as a ForumGroupData.
 */
package com.valsaro.minebex.forum.group.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumGroupCategoryData extends ForumBaseModel {
    @Expose
    @SerializedName("category_id")
    public String mCid;

    @Expose
    @SerializedName("name")
    public String mCategoryName;

    @Expose
    @SerializedName("groups")
    public List<ForumGroupData> mGroupList;

    public ForumGroupCategoryData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
