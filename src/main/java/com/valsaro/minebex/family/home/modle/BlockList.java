/*
 * Describes one block from the "block_lists" array of HomeDataResult: an id, an image, a tab
 * number, a target with its display text, and a title, each mapped from the JSON key named in its
 * annotation.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BlockList extends MineBexBaseModel {
    @Expose
    @SerializedName("block_id")
    public int mBlockId;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("tab")
    public int mTab;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("target_title")
    public String mTargetTitle;//查看，使用目标，显示的文案

    @Expose
    @SerializedName("title")
    public String mTitle;

}
