/*
 * Gson model of one recommended item with its event id, title, image, stock, price, original
 * price, iid and vid.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanLimitMore extends MineBexBaseModel{
    public TuanLimitMore() {}

    @Expose
    public int event_id;
    @Expose
    public String title;
    @Expose
    public String img;
    @Expose
    public String stock;
    @Expose
    public int price;
    @Expose
    public int price_ori;
    @Expose
    public int iid;
    @Expose
    public int vid;

    /**
     * The analytics id is just the iid as text, e.g. 1024 gives "1024".
     */
    @Override
    public String analyseId() {
        return String.valueOf(iid);
    }
}
