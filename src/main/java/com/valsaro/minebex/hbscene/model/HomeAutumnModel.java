/*
 * Gson model that pairs a template name with its raw template data object; the JSON keys must stay
 * exactly as spelled in the annotations for Gson to fill these fields.
 */
package com.valsaro.minebex.hbscene.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeAutumnModel extends MineBexBaseModel {
    @SerializedName("autumn_templete_name")
    public String mAutumnTemplateName;

    @SerializedName("autumn_templete_data")
    public JsonObject mAutumnTemplateData;
}
