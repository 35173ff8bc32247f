/*
 * Holds the brand home page response and flattens its grouped goods into one list for a
 * RecyclerView. getList gives the paging base the raw groups from goods_items. getProductList
 * walks each group, adding a date header item with render type 3 when the group has a date, then
 * each of its goods with render type 1. The goods objects are reused, not copied, so each call
 * overwrites their mRenderType.
 */
package com.valsaro.minebex.shop.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class BrandHomeData extends PageModel<BrandHomeListItem> {

    @Expose
    @SerializedName("brand_info")
    public BrandHotSpot mBrandInfo;
    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;
    @Expose
    @SerializedName("shop_available")
    public int mShopAvailable;
    @Expose
    @SerializedName("brand_goods")
    public List<BrandHomeListItem> mBrandNewList;
    @Expose
    @SerializedName("goods_items")
    public List<BrandHomeListItem> mBrandHomeList;
    @Expose
    @SerializedName("coupon_activitys")
    public List<BrandCoupon> mBrandCouponList;
    @Expose
    @SerializedName("head_bg_img")
    public String mHeadBgImg;
    @Expose
    @SerializedName("brand_hot_img")
    public String mBrandHotImg;

    /**
     * Returns the grouped entries, not the flattened list; each entry keeps its goods in
     * mBrandGoodList.
     */
    @Override
    public List<BrandHomeListItem> getList() {
        return mBrandHomeList;
    }
    /**
     * 品牌上新商品
     */
    public List<BrandHomeListItem> getBrandNewList(){
        return mBrandNewList;
    }

    /**
     * 重构list生成RecyclerView item列表
     */
    public List<BrandHomeListItem> getProductList() {
        // When there are no groups this returns null rather than an empty list, so callers must
        // check for null.
        if (mBrandHomeList != null && !mBrandHomeList.isEmpty()) {
            int firstSize = mBrandHomeList.size();
            List<BrandHomeListItem> products = new ArrayList<BrandHomeListItem>();
            for (int i=0; i<firstSize; i++) {
                if(!TextUtils.isEmpty(mBrandHomeList.get(i).mDate)){
                    BrandHomeListItem dateItem = new BrandHomeListItem();
                    dateItem.setDate(mBrandHomeList.get(i).mDate);
                    dateItem.mRenderType = 3;
                    products.add(dateItem);
                }
                // Example: a group with date "A" and 2 goods, then a group with no date and 1
                // good, gives header A followed by three goods, four items in all.
                int size = mBrandHomeList.get(i).mBrandGoodList.size();
                for (int h = 0; h < size; h++) {
                    BrandHomeListItem product = mBrandHomeList.get(i).mBrandGoodList.get(h);
                    product.mRenderType = 1;
                    products.add(product);
                }
            }
            return products;
        }
        return null;
    }

    public static final class BrandHotSpot {

    }
}
