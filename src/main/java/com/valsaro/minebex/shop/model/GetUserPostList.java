/*
 * Paging wrapper for a user's posts: Gson fills the simple_moments list, and getList returns it
 * unchanged to the paging base as a raw List.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class GetUserPostList extends PageModel {

    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mSimpleMommentItem;
    @Override
    public List getList() {
        return mSimpleMommentItem;
    }
}
