/*
 * Gson model of one selectable reason with an int id and text, where id 255 marks the custom
 * entry.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class OperationReason extends BaseModel {

    public static final int TYPE_CUSTOM = 255;

    @SerializedName("reason_id")
    public int id;

    @SerializedName("text")
    public String text;

    public OperationReason() {
        super();
    }

    public OperationReason(int id, String text) {
        super();
        this.id = id;
        this.text = text;
    }

    public boolean isCustom() {
        // True only for id 255; any other id, such as 1 or 0, gives false.
        return id == TYPE_CUSTOM;
    }


}
