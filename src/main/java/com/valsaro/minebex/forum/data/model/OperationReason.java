/*
 * One reason a user can pick for a forum action, identified by id with a display text.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class OperationReason extends BridgeBaseModel {

    /**
     * Reserved id for the user-written reason.
     */
    public static final int TYPE_CUSTOM = 255;

    @SerializedName("reason_id")
    public int id;
    @SerializedName("text")
    public String text;

    /**
     * Plain id match, for example reason_id 255 gives true and 3 gives false.
     */
    public boolean isCustom() {
        return (id == TYPE_CUSTOM);
    }
}
