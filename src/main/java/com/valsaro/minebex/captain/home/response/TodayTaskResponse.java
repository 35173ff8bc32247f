/*
 * Holds the daily task award reply. The raw receive_reward JSON is kept as a JsonElement and
 * turned into a ReceiveReward lazily, alongside the template name, the success flag and the
 * message.
 */
package com.valsaro.minebex.captain.home.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;

public class TodayTaskResponse extends MineBexBaseModel {
    private ReceiveReward mReceiveReward;
    @SerializedName("receive_reward")
    public JsonElement mTemplateData;
    @SerializedName("template_name")
    public String mTemplateName;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;

    public ReceiveReward getReceiveReward() {
        // Caches the converted object. If the conversion yields null, every later call parses the
        // JSON again.
        if (mReceiveReward == null) {
            mReceiveReward = (ReceiveReward) GsonUtils.fromJsonSafely(mTemplateData, ReceiveReward.class);
        }
        return mReceiveReward;
    }

    /**
     * Declares no fields, so the parsed object carries no reward data.
     */
    public static class ReceiveReward {

    }
}
