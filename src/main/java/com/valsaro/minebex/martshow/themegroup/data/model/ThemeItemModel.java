/*
 * Gson-mapped theme item. Fields without @SerializedName, such as price, price_ori, img, title,
 * stock, labels and iid, bind to JSON keys of the same name.
 */
package com.valsaro.minebex.martshow.themegroup.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ThemeItemModel extends MineBexBaseModel {
    public String desc;

    @SerializedName("like_icon")
    public String likeIcon;

    @SerializedName("like_info")
    public String likeInfo;

    @SerializedName("buy_info")
    public String buyInfo;
    public int price_ori;
    public int price;

    /**
     * With a Gson instance that filters on Expose, this is read from JSON but never written back
     * out.
     */
    @Expose(serialize = false)
    public String priceStr;

    public String img;
    public String title;
    public int stock;

    public String[] labels;

    @Expose
    @SerializedName("target")
    public String mTarget;
    
    @Expose
    @SerializedName("sold_out")
    public boolean soldOut;
    
    @SerializedName("gmt_begin")
    public int gmtBegin;
    
    @SerializedName("gmt_end")
    public int gmtEnd;
    
    public int iid;
    
}
