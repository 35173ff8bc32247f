/*
 * Holds a Gson-parsed oversea home response with paging counters, main image size, a list of hot
 * brands, and one today and one tomorrow mart show. Gson matches fields by their SerializedName
 * keys, not the Java names, so absent keys leave ints at 0 and references null.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OverseaHomeBigPageModel extends MineBexBaseModel{

    @SerializedName("count")
    public int mCount;
    @SerializedName("cat")
    public String mCat;
    @SerializedName("main_img_width")
    public int mWidth;

    @SerializedName("main_img_height")
    public int mHeight;

    @SerializedName("oversea_hot_brands")
    public List<OverseaMartShow> mOverseaHotBrand;

    @SerializedName("page")
    public int mPage;

    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Filled from the oversea_tip key despite the field name.
     */
    @SerializedName("oversea_tip")
    public String mTitle;

    @SerializedName("today_martshow")
    public OverseaMartShow mTodayMartshow;

    @SerializedName("tomorrow_martshow")
    public OverseaMartShow mTomorrowMartshow;

    public OverseaHomeBigPageModel() {
        // Boolean.FALSE unboxes to false, so this body never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
