/*
 * A response listing shipping templates, with a success flag and a message.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShippingTemplateResult extends MineBexBaseModel {

    @Expose
    @SerializedName("freight_templates")
    public List<ShippingTemplate> mShipTemplates;

    @Expose
    public boolean success;

    @Expose
    public String message;

}
