/*
 * Gson-mapped model for one group tab, filled from the JSON keys named in its annotations.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class ForumPostsGroupTabItem extends BridgeBaseModel {
    @SerializedName("name")
    public String mName;
    @SerializedName("type")
    public int mType;
    @SerializedName("value")
    public String mValue;

    @SerializedName("is_default")
    public int isDefault;

    public ForumPostsGroupTabItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the value 1 counts as default; 0 or any other number gives false.
     */
    public boolean isDefault(){
        return isDefault == 1;
    }
}
