/*
 * Gson page of home products that also carries a title and page-level track data.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class C2CHomeProductReqResult extends PageModel<C2CHomeProductModel> {
    @SerializedName("home_title")
    public String mHomeTitle;

    @SerializedName("hongren_products")
    List<C2CHomeProductModel> mProducts;

    @SerializedName("page_track_data")
    public String page_track_data;


    /**
     * Gives PageModel the hongren_products array; it is null if the response lacked that key.
     */
    @Override
    public List<C2CHomeProductModel> getList() {
        return mProducts;
    }

}
