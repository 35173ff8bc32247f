/*
 * A promotion badge with an icon, a size and a time window. isShowPromotion is true only when the
 * icon is non-empty, both sizes are positive and the current server time lies inside the window.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

public class PromotionIcon extends MineBexBaseModel {
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;

    public boolean isShowPromotion() {
        if (StringUtils.isEmpty(mIcon)) {
            return false;
        }

        if (mWidth <= 0 || mHeight <= 0) {
            return false;
        }

        // Dividing by 1000 turns milliseconds into seconds, so gmt_begin and gmt_end are compared
        // as seconds.
        long now = TimeUtils.getServerTimeMillis() / 1000;
        boolean prepareC = false;
        boolean prepareD = false;
        // A zero begin or end leaves that side open. The comparisons are strict: with begin 100
        // and end 200, now 150 shows the badge, but 100 and 200 do not.
        prepareC = mGmtBegin == 0 || mGmtBegin < now;
        prepareD = mGmtEnd == 0 || mGmtEnd > now;
        return prepareC && prepareD;
    }
}
