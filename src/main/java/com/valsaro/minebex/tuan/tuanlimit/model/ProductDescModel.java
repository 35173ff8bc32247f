/*
 * Holds a typed list of description strings parsed by Gson; mType names the kind of list, one of
 * the four key strings declared as constants.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProductDescModel extends MineBexBaseModel {

    public static final String SELLING_POINT_DESC = "selling_point_desc"; //卖点
    public static final String SHOP_VOUCHER_DESC = "shop_voucher_desc"; //优惠券
    public static final String MARKETING_DESC = "marketing_desc"; //活动标签
    public static final String SCENE_DESC = "scene_desc"; //锦囊

    @SerializedName("type_desc")
    public List<String> mTypeDesc;

    /**
     * Compare it against the constants with equals, because they are strings.
     */
    @SerializedName("type")
    public String mType; //SELLING_POINT_DESC  SHOP_VOUCHER_DESC
}
