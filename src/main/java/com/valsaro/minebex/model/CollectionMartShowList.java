/*
 * One page of favored OverseaMartShow events with count, page and page size, plus the main image
 * width and height shared by the page.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionMartShowList extends MineBexBaseModel {
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("count")
    public int count;
    @Expose
    @SerializedName("page_size")
    public int pageSize;
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;
    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;
    /**
     * The field name says events, though the JSON key is favor_items.
     */
    @Expose
    @SerializedName("favor_items")
    public List<OverseaMartShow> mFavorEvents;
}
