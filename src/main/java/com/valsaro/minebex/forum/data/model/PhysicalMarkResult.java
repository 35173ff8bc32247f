/*
 * Response to marking a check-up, carrying its time id back.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;

public class PhysicalMarkResult extends ForumBaseModel {

    /**
     * Package-private, so only code in this package can read it.
     */
    @SerializedName("time_id")
    String mTimeId;

}
