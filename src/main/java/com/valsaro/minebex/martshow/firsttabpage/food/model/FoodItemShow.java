/*
 * Gson-mapped show with a title, label image URLs, brand logo, promotion line and its own product
 * list. FoodItems consults isValidity for a "show" entry.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 秀
 */
public class FoodItemShow extends MineBexBaseModel {
    @Expose
    @SerializedName("mid")
    public int mMId;// id

    @Expose
    @SerializedName("title")
    public String mTitle = "";// 标题

    @Expose
    @SerializedName("label_imgs")
    public List<String> mLabels;// 标签

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo = "";// 品牌Logo

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion = "";// 满减优惠语

    @Expose
    @SerializedName("ms_items")
    public List<FoodItemShowItem> mItems;// 商品列表

    public FoodItemShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isValidity() {
        // Needs a non-null list with at least three products: a show with 2 ms_items fails, 3
        // passes, and a missing list fails before the size check.
        return mItems != null && ListChecker.isValidList(mItems) && (mItems.size() >= 3);
    }
}
