/*
 * Gson model for a promotion badge made of an icon plus optional begin and end times.
 * isShowPromotion compares these times with server time to decide whether the badge shows right
 * now.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

public class MartShowFirstPagePromotionIcon extends MineBexBaseModel {

    @SerializedName("icon")
    @Expose
    public String mIcon;
    @SerializedName("gmt_begin")
    @Expose
    public long mGmtBegin;
    @SerializedName("gmt_end")
    @Expose
    public long mGmtEnd;

    public MartShowFirstPagePromotionIcon() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 优惠宝贝的角标,在起始时间内展示
     */
    public boolean isShowPromotion() {
        boolean isShowPromotion = false;
        if (!StringUtils.isEmpty(mIcon)) {
            // Server milliseconds divided by 1000, so gmt_begin and gmt_end are compared as
            // seconds.
            long currenttime = TimeUtils.getServerTimeMillis() / 1000;
            // 开始和结束时间为0默认可用  或者  当前时间在开始结束时间之间
            boolean isBeginTrue = (mGmtBegin == 0) ? true : mGmtBegin < currenttime;
            boolean isEndTrue = (mGmtEnd == 0) ? true : mGmtEnd > currenttime;
            // Both bounds are strict: with begin 100 and end 200, times 101 to 199 show the badge,
            // but 100 and 200 do not. An empty icon never shows, whatever the time.
            if (isBeginTrue && isEndTrue) {
                isShowPromotion = true;
            }
        }
        return isShowPromotion;
    }
}
