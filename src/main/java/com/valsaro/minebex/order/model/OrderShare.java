/*
 * Holds the data for sharing an ordered item: image, title, content text, current and original
 * price, and a mini program id and path. It is Serializable, so it can sit inside RatingData,
 * which is Serializable as well.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class OrderShare extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("img")
    public String img;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("price")
    public int price;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("origin_price")
    public int origin_price;
    @Expose
    @SerializedName("miniprogram_id")
    public String miniprogram_id;
    @Expose
    @SerializedName("miniprogram_path")
    public String miniprogram_path;

    public OrderShare() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
