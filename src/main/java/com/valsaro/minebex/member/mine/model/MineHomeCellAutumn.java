package com.valsaro.minebex.member.mine.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 模板 cell：按 template_name 的模板渲染，mTemplateData 由 MineHomeDataLoader 写入整个 cell 的 JSON
 */
public class MineHomeCellAutumn extends MineHomeCellBase {
    @SerializedName("template_name")
    public String mTemplateName;
    @SerializedName("template_data")
    public JsonElement mTemplateData;
}
