/*
 * Tuan item extended with a text about recent sales, read from last_sale_num_desc.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

public class HotBackItemModel extends TuanItem {

    @Expose
    @SerializedName("last_sale_num_desc")
    public String mLastSaleNumDesc;
}
