/*
 * Gson-mapped brand record that combines the brand's identity (id, name, logo) and a target string
 * with the viewer's follow state and a flag on whether unfollowing is disabled.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandInfo extends MineBexBaseModel {
    @SerializedName("is_followed")
    public boolean mIsFollowed;
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("disable_unfollow")
    public boolean mDisableUnfollow;
    /**
     * "uid" and "brand_id" are separate integer keys, and a key missing from the response leaves
     * its field at 0.
     */
    @SerializedName("uid")
    public int mUid;

    @SerializedName("brand_id")
    public int mBrandId;
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @SerializedName("brand_name")
    public String mBrandName;
}
