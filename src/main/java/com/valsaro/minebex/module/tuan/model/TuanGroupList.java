/*
 * The TuanGroupInfoRequest response: a tip link and text, a success flag, and the page of
 * TuanGroup entries.
 */
package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TuanGroupList extends PagedModel {

    @Expose
    public String tip_url;

    @Expose
    public String tip_text;

    @Expose
    public List<TuanGroup> group_items;

    @Expose
    public boolean success;
}
