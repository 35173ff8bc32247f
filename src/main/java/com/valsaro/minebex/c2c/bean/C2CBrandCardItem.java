/*
 * Gson bean for a paged response of brand cards. The response holds success, message and a
 * brand_items list, and each entry pairs one brand's info with its goods. getList hands that list
 * to the PageModel base so the paging frame can read the items.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CBrandCardItem extends PageModel<C2CBrandCardItem.BrandData>
{
    @Expose
    @SerializedName("success")
    public boolean isSuccess;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("brand_items")
    public List<BrandData> mData;

    /**
     * Returns the deserialized brand_items list itself, which is null when the key is missing from
     * the JSON.
     */
    @Override
    public List<BrandData> getList()
    {
        return mData;
    }


    public static class BrandData extends MineBexBaseModel
    {
        @Expose
        @SerializedName("brand_info")
        public BrandInfo mBrandInfo;
        @Expose
        @SerializedName("goods_items")
        public List<GoodsItem> mGoodsItems;
    }

    public static class BrandInfo extends MineBexBaseModel
    {
        @Expose
        @SerializedName("brand_logo")
        public String mLogo;
        @Expose
        @SerializedName("brand_name")
        public String mName;
        @Expose
        @SerializedName("brand_id")
        public int mId;
        @Expose
        @SerializedName("product_num")
        public int mProductNum;
        @Expose
        @SerializedName("sold_num")
        public int mSoldNum;
    }

    public static class GoodsItem extends MineBexBaseModel
    {
        @Expose
        @SerializedName("iid")
        public int mIid;
        /**
         * Price is parsed as a float, so fractional values keep their decimals, unlike the int
         * price in C2CProductRecommend.
         */
        @Expose
        @SerializedName("price")
        public float mPrice;
        @Expose
        @SerializedName("goods_img")
        public String mImg;
    }
}
