/*
 * Gson model of one recommended item that also serves its data through the Recommend interface.
 * Most fields carry no annotation, so they bind to JSON keys of the same name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class RecomendItem  extends MineBexBaseModel implements Recommend{
    public String img;
    public String title;
    public String sale_tip;
    public int sale_num;
    public long iid;
    public int discount;
    public int price_ori;//原价
    public int price;
    public String event_type;
    public RecomendItem() {
    }

    /**
     * 默认埋点字段
     */
    @SerializedName("recom_id")
    public String mRecomId;

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The image address doubles as the URL for Recommend callers.
     */
    @Override
    public String getUrl() {
        return img;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getOriPrice() {
        return price_ori;
    }

    /**
     * The description comes from sale_tip.
     */
    @Override
    public String getDesc() {
        return sale_tip;
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }
}
