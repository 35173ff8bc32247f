/*
 * Holds one group-buy entry from Gson: item and group ids, prices, member count, status, stock and
 * promotion icons, with an id for the "item_id" key.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class TuanGroup extends PagedModel {
    @Expose
    public int iid;

    @Expose
    public int tuan_id;

    @Expose
    public int product_id;

    @Expose
    public String sys_id;

    @Expose
    public int uid;

    @Expose
    public String img;

    @Expose
    public String title;

    @Expose
    public int price; // 现价（砍到的价格），即团购价格

    @Expose
    public int member_count; // 已参团人数

    @Expose
    public int first; // 客户端用到

    @Expose
    public int status; // 0: 可参团，1: 已满团，2: 参团中,3: 已成团

    @Expose
    public int price_ori; // 原价，用户未砍前的价格

    @Expose
    public String event_type;

    @Expose
    public int event_id;

    @Expose
    public String code;

    /**
     * Read from the JSON key "tuan_price"; the Java name differs, so the annotation is what binds
     * it.
     */
    @Expose
    @SerializedName("tuan_price")
    public int mTuanPrice; // 团购价

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * Returns iid as text, e.g. iid 42 gives "42", paired with the "item_id" name below.
     */
    @Override
    public String analyseId() {
        return String.valueOf(iid);
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }
}
