/*
 * Gson model of one product in a store hot-sale list. It carries prices, a sale window, an image,
 * a route target, VIP price info, captain texts and tracking data. Its overrides supply analytics
 * ids, and a countdown product cell is bound to it for routing and click tracking.
 */
package com.valsaro.minebex.store.home.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class HotSaleItemModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("iid")
    public int iid;

    @SerializedName("event_id")
    public int eventId;

    @SerializedName("sale_tip")
    public String saleTip;

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotionList;

    @SerializedName("price")
    public int price;

    @SerializedName("price_ori")
    public int priceOri;

    @SerializedName("gmt_begin")
    public long gmtBegin;

    @SerializedName("gmt_end")
    public long gmtEnd;

    @SerializedName("img")
    public String img;

    @SerializedName("target")
    public String target;

    @SerializedName("title")
    public String title;

    @SerializedName("biz_type")
    public String eventType;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    /**
     * Starts as an empty string. It is returned as the tracking id and forms the second half of
     * getComposeId.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";

    @SerializedName("product_id")
    public int pdt;

    // 平台自营tag
    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;

    // 成团标签内容
    @SerializedName("item_price")
    public String mItemPrice;
    // 提示
    @SerializedName("captain_cms_prefix")
    public String mCmsPreFix;
    // 价格
    @SerializedName("captain_cms_desc")
    public String mCmsDesc;
    // e_click
    @SerializedName("event_click")
    public JsonObject eventClick;

    public String pageTrackData = "";

    /**
     * Counts as VIP only when both the captain prefix and the captain description are non-empty.
     * vipPriceInfo is not consulted.
     */
    public boolean isVip() {
        return !TextUtils.isEmpty(mCmsPreFix) && !TextUtils.isEmpty(mCmsDesc);
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    @Override
    public String analyseId() {
        // String concatenation turns the int id into its decimal form, so iid 123 gives "123".
        return iid + "";
    }

    /**
     * Joins the id and the track data with a bar. iid 123 with track data "abc" gives "123|abc",
     * and the default empty track data gives "123|".
     */
    public String getComposeId() {
        return iid + "|" + item_track_data;
    }
}
