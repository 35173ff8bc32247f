/*
 * Holds the shop category tree parsed from JSON. When getList is called, it copies the
 * response-level cid_flag into every first-level category and into each of their second-level
 * entries, then returns the same list.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class GetShopCategoryList extends PageModel {

    @Expose
    @SerializedName("classifications")
    public List<ShopClassificationItem>  mShopClassificationItem;

    /**
     * 类目标记，getList() 时写入每个一级及二级类目
     */
    @SerializedName("cid_flag")
    public int mCidFlag;

    /**
     * Modifies the items on every call, so the flags are set only once getList has run. Example:
     * with cid_flag 2, three top categories holding four subcategories each all end with flag 2. A
     * null or empty list is returned unchanged.
     */
    @Override
    public List getList() {
        if (mShopClassificationItem != null && !mShopClassificationItem.isEmpty()) {
            int firstSize = mShopClassificationItem.size();
            for (int firstIndex=0; firstIndex<firstSize; firstIndex++){
                ShopClassificationItem tmp = mShopClassificationItem.get(firstIndex);
                tmp.cid_flag = mCidFlag;
                if (tmp.mSubItem != null && !tmp.mSubItem.isEmpty()) {
                    int secondSize = tmp.mSubItem.size();
                    for (int secondIndex=0; secondIndex<secondSize; secondIndex++){
                        ShopSubClassificationItem secondItem = tmp.mSubItem.get(secondIndex);
                        secondItem.cid_flag = mCidFlag;
                    }
                }
            }
        }
        return mShopClassificationItem;
    }
}
