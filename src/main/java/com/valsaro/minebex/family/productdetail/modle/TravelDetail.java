/*
 * Gson-mapped model for a travel product's detail page: pricing, sales count, trip dates, share
 * data, bookable packages, shop, contact, location and several HTML or text detail blocks. Nested
 * static classes mirror the nested JSON objects one-to-one. getThumbnails is the one piece of
 * logic. It derives an ordered list of image URLs from the imgs map on first call and caches it in
 * mThumbnail, so later calls return the same list instance.
 */
package com.valsaro.minebex.family.productdetail.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShareInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TravelDetail extends MineBexBaseModel{

    @SerializedName("iid")
    public int mIid;

    /**
     * 商品id
     */
    @SerializedName("product_id")
    public int mProductId;

    /**
     * 商品类型
     */
    @SerializedName("item_type")
    public String mItemType;

    /**
     * 商品标题
     */
    @SerializedName("title")
    public String mTitle;

    /**
     * 商品图片  key-url
     */
    @SerializedName("imgs")
    public LinkedHashMap<String, String> mImageWrappers;

    /**
     * Cache behind getThumbnails. It is filled on the first call and never rebuilt, so replacing
     * mImageWrappers afterwards does not change what callers see.
     */
    private List<String> mThumbnail;

    /**
     * 商品价格
     */
    @SerializedName("price")
    public int mPrice;

    /**
     * 商品原价
     */
    @SerializedName("origin_price")
    public int mOriginPrice;

    /**
     * 已售个数
     */
    @SerializedName("sold_num")
    public int mSoldNum;

    @SerializedName("sold_num_text")
    public String mSoldNumTxt;

    /**
     * 出行时间
     */
    @SerializedName("gmt_begin")
    public long mBeginTime;

    /**
     * 结束时间
     */
    @SerializedName("gmt_end")
    public long mEndTime;

    /**
     * When true the trip dates are flagged as hidden; gmt_begin and gmt_end are still parsed
     * either way.
     */
    @SerializedName("hidden_time")
    public boolean mIsTimeHidden;

    /**
     * 商品副标题
     */
    @SerializedName("sub_title")
    public String mSubTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("detail_v2")
    public String[] mDetailV2;

    @Expose
    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @SerializedName("travel_packages")
    public List<TravelPackage> mTPkgs;

    @SerializedName("travel_package_title")
    public String mTPkgsTitle;

    @SerializedName("travel_package_icon")
    public String mTPkgsIcon;

    @SerializedName("shop_info")
    public ShopInfo mShopInfo;

    /**
     * Note the crossed naming: mWebContent2 holds the booking detail, while mWebContent1 below
     * holds the fee detail.
     */
    @SerializedName("travel_booking_detail")
    public String mWebContent2;

    @SerializedName("travel_fee_detail")
    public String mWebContent1;

    /**
     * Route description text, kept separate from the booking and fee blocks above.
     */
    @SerializedName("travel_route_detail")
    public String mRouteWebContent;

    @SerializedName("detail_html")
    public DetailHtml mDetailHtml;

    @SerializedName("time_and_address_info")
    public TimeAddressInfo mTimeAndAddressInfo;

    @SerializedName("tel_info")
    public TelInfo mTelInfo;

    /**
     * Latitude and longitude are parsed as doubles and default to 0.0 when the fields are absent
     * from the JSON.
     */
    @SerializedName("lat")
    public double mLat;

    @SerializedName("lon")
    public double mLon;

    @SerializedName("travel_image_keys")
    public List<Integer> mTravelImageKeys;

    @SerializedName("platform_promises")
    public List<PromiseTagInfo> promiseTagInfoList;

    public static class TimeAddressInfo{
        @SerializedName("time_text")
        public String timeText;

        @SerializedName("time_icon")
        public String timeIcon;

        @SerializedName("address_text")
        public String addressText;

        @SerializedName("address_icon")
        public String addressIcon;
    }

    public static class PromiseTagInfo {
        @SerializedName("text")
        public String text;
        @SerializedName("icon")
        public String icon;
        @SerializedName("target")
        public String target;
    }

    public static class ShopInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("address")
        public String address;
    }

    public static class DetailHtml {
        @SerializedName("desc")
        public String desc;
    }

    /**
     * One bookable package option. It carries the same travel_package_id field as
     * TravelStockResult.PackageStock, so stock entries can be matched to packages by that id.
     */
    public static class TravelPackage {
        @SerializedName("price")
        public int price;
        @SerializedName("main_title")
        public String mainTitle;
        @SerializedName("desc_tips")
        public List<PackageTip> descTips;
        @SerializedName("tip_detail")
        public String tipDetail;
        @SerializedName("tip_title")
        public String tipTitle;
        @SerializedName("travel_package_id")
        public int travelPackageId;
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("label_new_icons")
        public List<LabelIcon> labelNewIcons;
        @SerializedName("month_range")
        public int monthRange;
        @SerializedName("sku_id")
        public int skuId;
    }

    public static class LabelIcon {
        @SerializedName("type")
        public String type;
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }

    public static class PackageTip {
        @SerializedName("icon")
        public String icon;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Returns the image URLs in the imgs map's insertion order, dropping the keys. For example,
     * imgs {"a":"u1","b":"u2"} yields ["u1","u2"].
     */
    public List<String> getThumbnails() {
        // Only the first call builds the list; a null or empty map at that moment fixes the result
        // as an empty list for the object's lifetime.
        if (mThumbnail == null) {
            if (mImageWrappers != null && !mImageWrappers.isEmpty()) {
                // Presized to the map size because every entry contributes exactly one URL.
                mThumbnail = new ArrayList<String>(mImageWrappers.size());
                for (Map.Entry<String, String> entry: mImageWrappers.entrySet()) {
                    mThumbnail.add(entry.getValue());
                }
            } else {
                // An empty list rather than null, so callers can iterate without a null check.
                mThumbnail = new ArrayList<String>();
            }
        }
        return mThumbnail;
    }

    public static class TelInfo {
        @SerializedName("tel_num")
        public String telNum;
        @SerializedName("zj_num")
        public int zjNum;
        @SerializedName("title")
        public String title;
        @SerializedName("info")
        public String info;
    }
}
