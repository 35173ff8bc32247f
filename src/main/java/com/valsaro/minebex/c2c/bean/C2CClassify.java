/*
 * Gson bean for one category node, holding its id, parent id and name, all as strings.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CClassify extends MineBexBaseModel
{
    @Expose
    @SerializedName("cid")
    public String mId;

    @Expose
    @SerializedName("parent_id")
    public String mParentId;

    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * is_parent is a String, not a boolean, so callers must compare its text.
     */
    @Expose
    @SerializedName("is_parent")
    public String mIsParent;

}
