/*
 * Gson model of one promotion cell, pairing a cell_type string with a promotion body and a banner.
 */
package com.valsaro.minebex.martshow.productdetail.promotion.v2;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionItem extends MineBexBaseModel {

    /**
     * 促销类型
     */
    @SerializedName("cell_type")
    public String cellType;

    //新促销模型
    @SerializedName("promotion")
    public NewPromotion newPromotion;

    //banner图片
    @SerializedName("banner_info")
    public BannerInfo bannerInfo;

    //本地添加的促销类型
    public String promotionName;

}
