/*
 * Gson-mapped popup description with template name, template data, an int back-key dismissal flag
 * and an animation string, which the share helper copies into a bundle for the popup view.
 */
package com.valsaro.minebex.share;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BBPopupModel extends MineBexBaseModel {
    /**
     * When this is empty or the whole object is null, the helper shares directly instead of
     * opening a popup.
     */
    @SerializedName("template_name")
    public String templateName;

    @SerializedName("template_data")
    public JsonElement templateData;

    @SerializedName("dismiss_when_back_clicked")
    public int dismissWhenBackClicked;

    @SerializedName("animate")
    public String animate;
}
