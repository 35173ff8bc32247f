/*
 * Gson-mapped page of simple moment items, handed to the PageModel paging base through getList as
 * a raw List.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class GetUserPostList extends PageModel{

    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mSimpleMommentItem;

    @Override
    public List getList() {
        return mSimpleMommentItem;
    }

}
