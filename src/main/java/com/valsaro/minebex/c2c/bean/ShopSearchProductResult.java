/*
 * Gson-mapped page of simple moment items under the moments key, returned through getList to the
 * typed PageModel paging base.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class ShopSearchProductResult extends PageModel<SimpleMommentItem> {

    @SerializedName("moments")
    @Expose
    public List<SimpleMommentItem> mMoments;

    @Override
    public List<SimpleMommentItem> getList() {
        return mMoments;
    }
}
