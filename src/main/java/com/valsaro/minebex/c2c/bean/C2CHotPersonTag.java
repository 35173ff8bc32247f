/*
 * Gson bean for one category tag, with id, type, name and cids, plus a local selection flag.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CHotPersonTag extends MineBexBaseModel
{
    public C2CHotPersonTag()
    {

    }

    /**
     * Builds a tag with only a name, leaving id, type and cids at their defaults.
     */
    public C2CHotPersonTag(String mTagName)
    {
        this.mTagName = mTagName;
    }

    @Expose
    @SerializedName("id")
    public String mId;

    @Expose
    @SerializedName("category_type")
    public int mType;


    @Expose
    @SerializedName("category_name")
    public String mTagName;

    @Expose
    @SerializedName("category_cids")
    public String mCids;

    /**
     * Starts false and carries no Gson annotations, unlike the fields above.
     */
    public boolean mIsSelected = false;

}
