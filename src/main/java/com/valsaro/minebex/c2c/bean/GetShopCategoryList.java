/*
 * Gson-mapped page of shop classification items, exposed to the PageModel paging base through
 * getList as a raw List.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class GetShopCategoryList extends PageModel {

    @Expose
    @SerializedName("classifications")
    public List<ShopClassificationItem> mShopClassificationItem;

    @Override
    public List getList() {
        return mShopClassificationItem;
    }
}
