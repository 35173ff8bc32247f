/*
 * Paged response model that adds the Gson-mapped "message" and "success" fields to PageModel. It
 * also satisfies the BridgeListModel bound that BridgePullListView places on its model type.
 */
package com.minebex.android.bridge.frame.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.PageModel;

public abstract class BridgePageModel<T> extends PageModel<T> implements BridgeListModel<T> {
    @SerializedName("message")
    public String mMessage;
    /**
     * Left false when the parsed JSON has no "success" key.
     */
    @SerializedName("success")
    public boolean mSuccess;

    public BridgePageModel() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
