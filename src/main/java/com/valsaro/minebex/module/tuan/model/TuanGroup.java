/*
 * Holds one group-buy entry read from JSON, and TuanGroupList carries a list of them in
 * group_items. No field has a SerializedName, so each Java field name must match its JSON key
 * exactly; with Gson set to require Expose, only these annotated fields are read.
 */
package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.PagedModel;

public class TuanGroup extends PagedModel {

    @Expose
    public String sys_id;
    @Expose
    public int tuan_id;
    @Expose
    public int uid;
    @Expose
    public int iid;
    @Expose
    public int first;//用来区分是否第一条
    @Expose
    public int event_id;
    @Expose
    public String event_type;
    @Expose
    public int product_id;
    @Expose
    public String code;
    @Expose
    public int price;
    @Expose
    public int price_ori;
    @Expose
    public String img;
    @Expose
    public String title;
    @Expose
    public int member_count; // 成员数量
    @Expose
    public int status; // 开团状态
}
