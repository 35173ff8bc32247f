/*
 * Maps one followed shop from JSON: counts and user fields at the top level, plus talent_info and
 * mall_info objects read into the two nested classes.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FavorShopItem extends MineBexBaseModel {

    //最新一次关注该店铺的商品数量
    @Expose
    @SerializedName("lastest_product_num")
    public int mLatestProductNum;
    //店铺备注名
    @Expose
    @SerializedName("nick")
    public String mNick;
    //头像
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    //用户id
    @Expose
    @SerializedName("uid")
    public int mUid;
    //用户类型
    @Expose
    @SerializedName("user_type")
    public int mUserType;

    @Expose
    @SerializedName("talent_info")
    public TalentInfo mTalentInfo;

    @Expose
    @SerializedName("mall_info")
    public MallInfo mMallInfo;

    /**
     * TalentInfo and MallInfo declare no fields, so any keys inside talent_info or mall_info have
     * no field to land in and are dropped.
     */
    public class TalentInfo {
    }

    public class MallInfo {
    }
}
