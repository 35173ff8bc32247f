/*
 * Gson-mapped shop introduction reply. It carries a success flag and message, the shop's name,
 * avatar and introduction text, a sales-and-fans description, a favourable-rate string, the
 * viewer's follow status, a list of BannerModel icon entries and a list of rating rows.
 */
package com.valsaro.minebex.store.introduction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreIntroductionModel extends MineBexBaseModel {

    @SerializedName("success")
    @Expose
    public boolean success;

    /**
     * 未关注
     */
    public static final int SHOP_STATUS_UNFOLLOWED = 0;
    /**
     * 已关注
     */
    public static final int SHOP_STATUS_FOLLOWED = 1;
    /**
     * 互相关注
     */
    public static final int SHOP_STATUS_COFOLLOWED = 2;
    /**
     * 我的店铺
     */
    public static final int SHOP_STATUS_FOLLOWED_SELF = 3;

    /**
     * Besides the three values noted inline, the SHOP_STATUS_FOLLOWED_SELF constant above gives 3
     * for the viewer's own shop.
     */
    @SerializedName("follow_status")
    @Expose
    public int followStatus;// 0：未关注 1：已关注  2:互相关注
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("sales_fans_desc")
    @Expose
    public String salesFansDesc;
    @SerializedName("shop_name")
    @Expose
    public String shopName;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("introduce")
    @Expose
    public String introduction;
    @SerializedName("favourable_rate")
    @Expose
    public String favourableRate;// 好评率
    /**
     * Read from "icon_items"; each BannerModel's isValidity can tell apart entries that lack a
     * title or target.
     */
    @SerializedName("icon_items")
    @Expose
    public List<BannerModel> mBannerModelList;

    public List<StoreIntroductionRateItemModel> rates;
}
