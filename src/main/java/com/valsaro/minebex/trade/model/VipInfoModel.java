/*
 * Gson model for a VIP module on the result page: title, subtitle and two BtnBean buttons, each
 * with text and a target.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @description 结果页超级蚂蚁模块
 */
public class VipInfoModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("sub_title")
    public String subTitle;//模块副标题，展示折扣后的价格

    @SerializedName("left_btn")
    public BtnBean leftBtn;

    @SerializedName("right_btn")
    public BtnBean rightBtn;

    /**
     * Kept as a String, so compare with "0", "1" or "2", unlike the int user_type in UpgradeInfo.
     */
    @SerializedName("user_type")
    public String userType;//用户类型①普通用户：0②会员：1③超级会员：2

    public static class BtnBean extends MineBexBaseModel{
        @SerializedName("text")
        public String text;
        @SerializedName("android_target")
        public String target;
    }
}
