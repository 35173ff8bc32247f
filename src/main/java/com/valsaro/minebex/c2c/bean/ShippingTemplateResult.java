/*
 * Response wrapper for a freight-template request: Gson fills success, message and the template
 * list, and each template pairs a display name with its numeric id.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShippingTemplateResult extends MineBexBaseModel{

    /**
     * Not a MineBexBaseModel; ProductItem reuses this type for its freight_templates list.
     */
    public static class ShippingTemplate{
        @Expose
        @SerializedName("tpl_name")
        public String tplName;//邮费模版名称
        @Expose
        @SerializedName("tpl_id")
        public int tplId;//邮费模版id
    }

    @Expose
    public String message;

    @Expose
    public boolean success;

    /**
     * Same JSON key as ProductItem's shippingTemplates, so one template type serves both.
     */
    @Expose
    @SerializedName("freight_templates")
    public List<ShippingTemplate> mShipTemplates;//运费模版列表

}
