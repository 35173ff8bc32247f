/*
 * Holds the entry list under zelous_mom_lists and a single URL; both are null when their keys are
 * missing.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumZealousMoms extends BaseModel {

    @SerializedName("zelous_mom_lists")
    public List<ForumZealousMom> mMoms;

    @SerializedName("zelous_mom_url")
    public String mMomUrl;

}
