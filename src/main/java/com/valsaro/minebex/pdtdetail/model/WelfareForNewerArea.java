/*
 * Carries a promotion block with text, icon, target, button text, a name field and a login flag.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WelfareForNewerArea extends MineBexBaseModel {

    @SerializedName("promotion_text")
    public String mPromotionText;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("btn_text")
    public String mBtnText;

    @SerializedName("need_login")
    public int mNeedLogin;

    @SerializedName("nezha_name")
    public String mNezhaName;

    /**
     * Only the value 1 counts as needing login; 0, any other value, or an absent key all read as
     * false.
     */
    public boolean isNeedLogin() {
        return mNeedLogin == 1;
    }

}
