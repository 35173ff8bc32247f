/*
 * Gson-mapped recommended show with its id, title, logo, main image, begin and end times and
 * promotion line. It defines no validity check, and its strings start empty so absent keys stay
 * non-null.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 推荐的秀
 */
public class FoodRecomShow extends MineBexBaseModel {
    @Expose
    @SerializedName("mid")
    public int mMid;// 秀id

    @Expose
    @SerializedName("title")
    public String mTitle = "";// 标题

    @Expose
    @SerializedName("logo")
    public String mLogo = "";// 秀Logo

    @Expose
    @SerializedName("main_img")
    public String mImg = "";// 主图

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;// 开始时间

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;// 结束时间

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion = "";// 满减优惠语

    public FoodRecomShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
