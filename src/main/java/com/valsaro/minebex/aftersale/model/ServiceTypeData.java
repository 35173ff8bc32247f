/*
 * Describes one service type the user can pick for an after-sale request, as Gson reads it. It
 * holds the id, icon, name and description, the product status options, and the home-delivery flag
 * with its tips and link. It also keeps the exchange SKU data as a raw JsonObject for the caller
 * to read.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ServiceTypeData extends MineBexBaseModel {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("is_on_sale")
    public boolean onSale;

    @Expose
    @SerializedName("product_status")
    public List<ProductStatusData> productStatusDatas;

    @Expose
    @SerializedName("is_home_delivery")
    public boolean isShowDoor2Door;

    @Expose
    @SerializedName("is_self")
    public boolean self;

    @Expose
    @SerializedName("type_tips")
    public List<TitleModel> lstDoor2DoorDesc;

    @Expose
    @SerializedName("tip_url")
    public String door2DoorDescUrl;

    /**
     * Left as an untyped JsonObject, so its shape is not checked when the response is parsed.
     */
    @Expose
    @SerializedName("exchange_sku_infos")
    public JsonObject exchangeSkuInfos;
}
