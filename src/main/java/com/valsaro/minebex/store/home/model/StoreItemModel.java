/*
 * A Gson-mapped record for one store item, with prices, stock, image, link target, promotion
 * icons, VIP price info and tracking data, and it can also serve as a BizModel2. Its identity
 * values come only from iid and item_track_data: analyseId gives iid as text, analyseIdTrackData
 * gives the track data, and getComposeId joins the two.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class StoreItemModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("discount")
    public int discount;

    @SerializedName("price_ori")
    public int priceOri;

    @SerializedName("gmt_create")
    public long gmtCreate;

    @SerializedName("title")
    public String title;

    @SerializedName("product_id")
    public long pdtId;

    @SerializedName("iid")
    public long iid;

    @SerializedName("img")
    public String img;

    @SerializedName("sale_tip")
    public String saleTip;

    @SerializedName("price")
    public int price;

    @SerializedName("target")
    public String target;

    @SerializedName("item_price")
    public String itemPrice;

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;

    @SerializedName("event_click")
    public JsonObject eventClick;

    @SerializedName("biz_type")
    public String businssType;

    @SerializedName("stock")
    public int stock;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    /**
     * Starts as the empty string, so unless it is later set to null, getComposeId for iid 42 gives
     * "42|" rather than containing null.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";

    public String pageTrackData;

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    @Override
    public String analyseId() {
        return iid + "";
    }

    /**
     * Joins iid and the track data with a pipe, so entries with the same iid but different track
     * data get distinct keys. For example, iid 7 with track data "a" gives "7|a".
     */
    public String getComposeId() {
        return iid + "|" + item_track_data;
    }

}
