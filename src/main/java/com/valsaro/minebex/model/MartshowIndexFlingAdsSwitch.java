/*
 * Carries a server switch and its counters, read by Gson from the keys isopen, show_seconds and
 * three daily count keys. None of the fields has @Expose.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class MartshowIndexFlingAdsSwitch extends MineBexBaseModel {

    @SerializedName("isopen")
    public boolean isOpen;
    @SerializedName("show_seconds")
    public int showSeconds;
    @SerializedName("show_count_for_today")
    public int showCountForToday;
    @SerializedName("last_access_martshowitem_count_for_tody")
    public int lastAccessMartshowItemCount;
    @SerializedName("access_count_for_today")
    public int accessCountForToday;

    public MartshowIndexFlingAdsSwitch() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
