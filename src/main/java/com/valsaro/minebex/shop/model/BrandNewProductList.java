/*
 * Holds the brand new-arrivals response: a list of dated groups plus the seller uid.
 * getProductList flattens the groups for a RecyclerView in the same way as BrandHomeData. Before
 * each dated group it inserts a date header item with render type 3, then adds the group's goods
 * with render type 1, reusing and modifying those objects.
 */
package com.valsaro.minebex.shop.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌新品上架
 */
public class BrandNewProductList extends PageModel<BrandNewProductItemList> {

    @Expose
    @SerializedName("brand_goods")
    public List<BrandNewProductItemList> mBrandNewList;
    @Expose
    @SerializedName("seller_uid")
    public String mSellerId;
    public boolean success;
    public String message;

    @Override
    public List<BrandNewProductItemList> getList() {
        return mBrandNewList;
    }

    /**
     * 重构list生成RecyclerView item列表
     */
    public List<BrandHomeListItem> getProductList() {
        // Returns null when there are no groups, not an empty list.
        if (mBrandNewList != null && !mBrandNewList.isEmpty()) {
            int firstSize = mBrandNewList.size();
            List<BrandHomeListItem> products = new ArrayList<BrandHomeListItem>();
            for (int i=0; i<firstSize; i++) {
                if(!TextUtils.isEmpty(mBrandNewList.get(i).getDate())){
                    BrandHomeListItem dateItem = new BrandHomeListItem();
                    dateItem.setDate(mBrandNewList.get(i).getDate());
                    dateItem.mRenderType = 3;
                    products.add(dateItem);
                }
                // getList returns the group's goods; a group dated "B" with three goods adds four
                // items.
                int size = mBrandNewList.get(i).getList().size();
                for (int h = 0; h < size; h++) {
                    BrandHomeListItem product = mBrandNewList.get(i).getList().get(h);
                    product.mRenderType = 1;
                    products.add(product);
                }
            }
            return products;
        }
        return null;
    }

}
