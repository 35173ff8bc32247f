/*
 * Holds a promotion icon's image, size and begin/end time window. It decides whether the icon
 * shows now by checking for an image, a positive size and the server time against the window.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

public class MartShowFirstPagePromotionIcon extends MineBexBaseModel {
    @Expose @SerializedName("icon")
    public String mIcon;
    @Expose @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose @SerializedName("gmt_end")
    public long mGmtEnd;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("width")
    public int mWidth;

    public boolean isShowPromotion() {
        if (StringUtils.isEmpty(mIcon)) {
            return false;
        }
        if (mWidth <= 0 || mHeight <= 0) {
            return false;
        }
        // Server time is converted from milliseconds to seconds to match the bounds; a bound of 0
        // means no limit on that side, so begin 0 and end 2000 show while the time is below 2000.
        long curTime = TimeUtils.getServerTimeMillis() / 1000L;
        boolean gmtBeginOK = mGmtBegin == 0 || mGmtBegin < curTime;
        boolean gmtEndOK = mGmtEnd == 0 || mGmtEnd > curTime;
        return gmtBeginOK && gmtEndOK;
    }
}
