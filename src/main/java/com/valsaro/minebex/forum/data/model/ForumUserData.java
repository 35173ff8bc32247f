/*
 * Tells whether the current forum user still needs the guide and whether it has already been
 * shown.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumUserData extends BridgeBaseModel {

    /**
     * The values mNeedGuided can take; mIsGuided has no named constants.
     */
    public static final int NO_NEED_GUIDE = 0;
    public static final int NEED_GUIDE = 1;

    @SerializedName("need_guided")
    public int mNeedGuided;

    @SerializedName("is_guided")
    public int mIsGuided;
}
