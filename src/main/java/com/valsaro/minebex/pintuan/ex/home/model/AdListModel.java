/*
 * Holds a Gson model of an ad list block: a target, a title, a subtitle, a title image with its
 * size, and BizItemModel items, each read from the JSON key named in its SerializedName.
 */
package com.valsaro.minebex.pintuan.ex.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizItemModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AdListModel extends MineBexBaseModel {
    @SerializedName("target")
    public String target;
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("title_img")
    public TitleImgData titleImgData;
    @SerializedName("items")
    public List<BizItemModel> items;

    /**
     * This nested title image type is used only here; HotItemsModel uses the TitleImgData from the
     * bizview model package instead.
     */
    public static class TitleImgData extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }
}
