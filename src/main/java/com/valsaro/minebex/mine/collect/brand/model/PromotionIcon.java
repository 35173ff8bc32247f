/*
 * Gson-mapped promotion badge with an icon and an optional time window. isShowPromotion compares
 * that window against server time to decide whether the badge applies now.
 */
package com.valsaro.minebex.mine.collect.brand.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

public class PromotionIcon extends MineBexBaseModel {

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    public PromotionIcon() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * An empty or null icon always gives false. A zero bound means that side of the window is
     * open. The start must be strictly before now and the end strictly after. With begin 100, end
     * 200 and now 150 the result is true, and with now 200 it is false.
     */
    public boolean isShowPromotion() {

        if (TextUtils.isEmpty(mIcon)) {
            return false;
        }
        // Server milliseconds are divided by 1000 so they can be compared with the gmt fields,
        // which are treated as seconds.
        long now = TimeUtils.getServerTimeMillis()/1000;

        boolean isBeginOk = false;
        boolean isEndOk = false;

        if (mGmtBegin == 0) {
            isBeginOk = true;
        } else if (mGmtBegin < now) {
            isBeginOk = true;
        }
        if (mGmtEnd == 0) {
            isEndOk = true;
        } else if (mGmtEnd > now) {
            isEndOk = true;
        }

        if (isBeginOk && isEndOk) {
            return true;
        }

        return false;
    }
}
