/*
 * Holds one recommended product parsed by Gson and exposes it through the Recommend interface,
 * mapping its raw fields onto the getters that a list consumer reads.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Recommend;

/**
 * 推荐列表条目
 */
public class RecomendItem extends MineBexBaseModel implements Recommend {

    public String img;

    public String title;

    public int price;

    /**
     * Only this field is renamed; the other fields bind to JSON keys equal to their Java names,
     * such as price_ori.
     */
    @SerializedName("recom_id")
    public String mRecomId;

    public int price_ori;

    public String sale_tip;

    public String event_type;

    public long iid;


    @Override
    public String getTitle() {
        return title;
    }

    /**
     * For Recommend the item image serves as the URL.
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

    @Override
    public String getDesc() {
        return sale_tip;
    }

    /**
     * Hands back recom_id as parsed; Gson leaves it null when the JSON lacks that key.
     */
    @Override
    public String analyseRecomId() {
        return mRecomId;
    }
}
