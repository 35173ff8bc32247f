/*
 * Decodes the zelous_mom block, a list of ForumZelousMom entries plus one URL string, referenced
 * from ForumPostsGroupData.mMomData.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumZelousMoms extends ForumBaseModel {
    @SerializedName("zelous_mom_lists")
    public List<ForumZelousMom> mMoms;
    @SerializedName("zelous_mom_url")
    public String mMomUrl;

}
