/*
 * Response body of the baby list request: BaseModel plus the babys array, which is null when the
 * key is absent.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;

public class BabyList extends BaseModel {

    @SerializedName("babys")
    public ArrayList<BabyItem> mBabyList;
}
