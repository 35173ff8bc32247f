/*
 * Gson model of a store's moment entry: a has-moment flag plus a button name and a button target
 * route.
 */
package com.valsaro.minebex.store.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MomentModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("has_moment")
    public boolean mHasMoment;
    @SerializedName("button_name")
    public String mButtonName;
    @SerializedName("button_target")
    public String mButtonTarget;

    /**
     * Valid only if the flag is true and both button fields are non-empty.
     */
    public boolean isValidity() {
        return mHasMoment && !TextUtils.isEmpty(mButtonName) && !TextUtils.isEmpty(mButtonTarget);
    }
}
