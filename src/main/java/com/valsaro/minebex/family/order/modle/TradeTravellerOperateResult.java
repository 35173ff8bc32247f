/*
 * Response to a traveller operation, holding the single affected traveller under the traveller
 * key.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class TradeTravellerOperateResult extends CommonData {
    @SerializedName("traveller")
    public TradeTravellerListResult.TravellerInfo mTravellerInfo;
}
