/*
 * Gson data holder for one other-brand entry: type, name, logo, brand id and event id. Here
 * event_id is an int, not the string used in HotSaleBrand.TargetInfo.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 其他品牌
 *
 */
@Deprecated
public class OverseaOtherBrand extends MineBexBaseModel {
    @SerializedName("type")
    public String mType;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("logo")
    public String mLogo;

    @SerializedName("brand_id")
    public int mBrandId;

    @SerializedName("event_id")
    public int mEventId;

}
