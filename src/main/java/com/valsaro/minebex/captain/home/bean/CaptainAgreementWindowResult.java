/*
 * Gson result for the captain agreement popup, holding the community data, a show-once flag and
 * the delivery template.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * template_data is kept as an unparsed JsonElement, so any JSON shape is accepted; template_name
 * and template_id sit beside it.
 */
public class CaptainAgreementWindowResult extends MineBexBaseModel {
    /**
     * 团长入群数据
     */
    @SerializedName("data")
    public CaptainCommunityBean captainCommunityBean;
    /**
     * 是否只弹一次
     */
    @SerializedName("show_one_time")
    public boolean showOneTime;
    /**
     * 投放模板类型名称
     */
    @SerializedName("template_name")
    public String templateName;
    /**
     * 投放模板ID
     */
    @SerializedName("template_id")
    public String templateId;
    /**
     * 弹窗模板数据
     */
    @SerializedName("template_data")
    public JsonElement templateData;

}
