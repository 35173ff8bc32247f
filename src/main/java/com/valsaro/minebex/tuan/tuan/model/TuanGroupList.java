/*
 * Wraps a paged list of group-buy entries with a success flag and a tip's text and link.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

// 查看团购列表
public class TuanGroupList extends PagedModel {
    @Expose
    public List<TuanGroup> group_items;

    @Expose
    public boolean success;

    @Expose
    public String tip_text; //温馨提示

    @Expose
    public String tip_url; //温馨提示的跳转链接
}
