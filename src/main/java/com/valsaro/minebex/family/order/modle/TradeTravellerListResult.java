/*
 * Response listing the user's saved travellers.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class TradeTravellerListResult extends CommonData {

    @SerializedName("travellers")
    public List<TravellerInfo> mTravellerInfoList;

    /**
     * The traveller shape that FamilyEditTravelerActivity receives as JSON; the update request
     * sends these same four keys back.
     */
    public static class TravellerInfo extends MineBexBaseModel {
        @SerializedName("name")
        public String mName;

        @SerializedName("mobile")
        public String mMobilNum;

        @SerializedName("id_card")
        public String mIdCardNum;

        /**
         * String id sent as t_id to pick the record to update.
         */
        @SerializedName("t_id")
        public String mTravellerId;

    }
}
