/*
 * Fits a shop product-status response into the shared paging model by exposing the decoded items
 * as the page list.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class C2CShopProductsStatusList extends PageModel<C2CProductStatusItem>  {
    @Expose
    @SerializedName("items")
    public List<C2CProductStatusItem> mItemList;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("data")
    public String mData;
    @Expose
    @SerializedName("data_message")
    public String mDataMessage;

    /**
     * Returns the decoded items list itself rather than a copy, so it is null when the response
     * has no items key.
     */
    @Override
    public List getList() {
        return mItemList;
    }
}
