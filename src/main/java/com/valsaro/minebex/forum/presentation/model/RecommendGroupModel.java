/*
 * Gson-mapped recommended group with its id, name and type (TYPE_SAME_AGE or TYPE_SAME_CITY), plus
 * a selection flag and a flag for whether its initial animation has shown.
 */
package com.valsaro.minebex.forum.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RecommendGroupModel extends MineBexBaseModel {

    public static final int TYPE_SAME_AGE = 0;
    public static final int TYPE_SAME_CITY = 1;

    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("name")
    public String mGroupName;
    public boolean mSelected;
    @SerializedName("type")
    public int mType;

    // 初始动画是否已显示
    public boolean isInitAnimatorShow = false;
}
