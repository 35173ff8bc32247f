/*
 * Brand list for a horizontal strip. Each BrandsBean holds an id, image, target and logo, plus a
 * promotion string that MsHotSaleBrandModel's bean lacks.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MsHorizontalHotSaleBrandModel extends MineBexBaseModel {

    /**
     * No validity check exists here, so brands is null when the key is missing.
     */
    @SerializedName("brands")
    public List<BrandsBean> brands;

    public static class BrandsBean extends MineBexBaseModel{
        @SerializedName("brand_id")
        public String brandId;
        @SerializedName("img")
        public String img;
        @SerializedName("target")
        public String target;
        @SerializedName("promotion")
        public String promotion; //推广标签
        @SerializedName("logo")
        public String logo;

    }
}
