/*
 * Gson model of a poster item. PosterHolder reads its image, title, group and original prices,
 * buying info, promotion text, target, iid and track data. The other fields are parsed but not
 * used by that holder.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 海报商品：图片、标题、价格、库存、开抢和结束时间，以及点击跳转和统计数据
 */
public class PosterModel extends MineBexBaseModel {

    /**
     * Primitive int, so a parsed poster without iid keeps 0.
     */
    @SerializedName("iid")
    public int iid;

    @SerializedName("title")
    public String title;

    @SerializedName("title_tags")
    public List<String> titleTags;

    @SerializedName("banner_img")
    public String bannerImg;

    @SerializedName("target")
    public String target;

    /**
     * In hundredths: PosterHolder divides it by 100 before display.
     */
    @SerializedName("group_price")
    public int groupPrice;

    @SerializedName("ori_price")
    public int oriPrice;

    @SerializedName("stock")
    public int stock;

    @SerializedName("begin_time")
    public long beginTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("buying_info")
    public String buyingInfo;

    @SerializedName("promotion_txt")
    public String promotionTxt;

    @SerializedName("ext_info")
    public String extInfo;

    @SerializedName("avatars")
    public List<String> avatars;

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    @SerializedName("coupon_tag_data")
    public List<CouponTag> couponTagData;

    @SerializedName("item_track_data")
    public String itemTrackData;

    /**
     * One coupon entry holding a single tag string.
     */
    public static class CouponTag extends MineBexBaseModel {
        @SerializedName("tag")
        public String tag;
    }
}
