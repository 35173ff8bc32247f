/*
 * Tag item that Gson fills from tag_id and tag_name, plus an isSelected flag with no serialized
 * name that defaults to false.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumAnswerTagItem extends BaseModel {

    @SerializedName("tag_id")
    public String mTagId;

    @SerializedName("tag_name")
    public String mTagName;

    public boolean isSelected;
}
