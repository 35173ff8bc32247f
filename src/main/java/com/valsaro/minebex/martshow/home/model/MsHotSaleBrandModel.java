/*
 * Brand list with the horizontal variant's shape minus promotion. Its nested BrandsBean is a
 * separate type, so beans from the two models are not interchangeable.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MsHotSaleBrandModel extends MineBexBaseModel {

    @SerializedName("brands")
    public List<BrandsBean> brands;

    public static class BrandsBean extends MineBexBaseModel{
        @SerializedName("brand_id")
        public String brandId;
        @SerializedName("img")
        public String img;
        @SerializedName("target")
        public String target;
        @SerializedName("logo")
        public String logo;
    }
}
