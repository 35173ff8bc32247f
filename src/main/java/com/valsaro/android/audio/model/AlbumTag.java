/*
 * Gson model for one category tag, holding its id and display name.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class AlbumTag extends BaseModel {

    @Expose
    @SerializedName("category_id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;
}
