/*
 * Holds a Gson model of a hot items block: a target, a title, a subtitle, a title image, and the
 * posters it lists. Its TitleImgData is the bizview model class, not the nested class of
 * AdListModel.
 */
package com.valsaro.minebex.pintuan.ex.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.PosterModel;
import com.valsaro.minebex.bizview.model.TitleImgData;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HotItemsModel extends MineBexBaseModel {
    @SerializedName("target")
    public String target;
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("title_img")
    public TitleImgData titleImgData;
    @SerializedName("items")
    public List<PosterModel> items;
}
