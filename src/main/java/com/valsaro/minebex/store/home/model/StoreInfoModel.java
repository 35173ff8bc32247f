/*
 * Gson model of a store home page header. It holds the shop name and avatar, sales and fans texts,
 * the is_favorite and is_im flags, icon entries, a target string and password info.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 店铺主页信息的实体
 */
public class StoreInfoModel extends MineBexBaseModel  implements BizModel2{

    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("wpshop_avatar")
    public String shopIcon;

    @SerializedName("fans_desc")
    public String saleAndFanDesc;

    @SerializedName("sales_fans_desc")
    public String salesFansDesc;

    @SerializedName("is_favorite")
    public boolean isFavorite;

    @SerializedName("is_im")
    public boolean hasIm;

    /**
     * wpshop_types binds to a single BandIconModel, while wpshop_types_new binds to a list of
     * them.
     */
    @SerializedName("wpshop_types")
    public BandIconModel bandIconModelList;

    @SerializedName("wpshop_types_new")
    public List<BandIconModel> mBandIconModelList;

    /**
     * 店铺公告高级用法
     */
    @SerializedName("target")
    public String mIntroductionTarget;

    @SerializedName("password_info")
    public PasswordInfoModel passwordInfoModel;
}
