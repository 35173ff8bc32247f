/*
 * Carries the data block of a store home response as Gson fills it from JSON keys: store info,
 * categories, coupons, decorations, hot-sale info and one page of product items with its paging
 * fields. Each field is bound to the key in its annotation, so a Java field can be renamed freely
 * but the annotation string must keep matching the server key. Fields whose key is absent from the
 * JSON keep their Java defaults.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ProductBizModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShareInfo;

import java.util.List;

public class StoreDataModel extends MineBexBaseModel {

    @SerializedName("icon_new_tab")
    public String newTabIcon;

    @SerializedName("wpshop_info")
    public StoreInfoModel storeInfo;

    @SerializedName("position_priority")
    public int positionPriority;

    @SerializedName("item_categories")
    public List<CategoryItemModel> categoryItems;

    @SerializedName("page")
    public int page;

    @SerializedName("is_by_filter")
    public boolean isByFilter;

    @SerializedName("hot_info")
    public HotSaleModel hotSaleInfo;

    /**
     * Defaults to an empty string, which survives a missing key only when Gson builds the object
     * through its no-argument constructor.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @SerializedName("seller_uid")
    public int sellerUid;

    @SerializedName("shop_coupon_info")
    public CouponModel couponInfo;

    @SerializedName("top_stickty_info")
    public CouponModel stickyCouponInfo;

    @SerializedName("decorations_info")
    public DecorationModel decorationInfo;

    @SerializedName("has_new_item")
    public int hasNewItem;

    /**
     * hasMore and hasNewItem are read as integers, unlike isByFilter, which is a boolean, so they
     * are compared as numbers.
     */
    @SerializedName("has_more")
    public int hasMore;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("count")
    public int count;

    @SerializedName("pintuan_avatar")
    public PintuanAvatar mPintuanAvata;

    @SerializedName("items")
    public List<ProductBizModel> items;

    @SerializedName("sale_title")
    public String saleTitle;

    @SerializedName("sale_title_icon")
    public String saleTitleIcon;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

}
