/*
 * Wraps the "counts" array of ForumMineItem tallies, and the field stays null if the key is
 * absent.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumMineData extends ForumBaseModel {
    @SerializedName("counts")
    public List<ForumMineItem> mMineItems;
}
