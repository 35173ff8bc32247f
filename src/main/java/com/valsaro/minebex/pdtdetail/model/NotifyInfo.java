/*
 * Holds one notification's title, text, body, class id, time and target from JSON, and tells
 * whether its time has not yet passed against server time.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

public class NotifyInfo extends MineBexBaseModel {

    @SerializedName("notify_title")
    public String mNotifyTitle;

    @SerializedName("notify_text")
    public String mNotifyText;

    @SerializedName("notify_body")
    public String mNotifyBody;

    @SerializedName("class_id")
    public String mClassId;

    @SerializedName("notify_time")
    public long mNotifyTime;

    @SerializedName("target")
    public String mNotifyTarget;

    /**
     * 是否有效
     */
    public boolean isValidity() {
        // Integer division truncates, so server time 5,999 gives 5: a notify time of 5 is still
        // valid, 4 is not.
        long nowSeconds = TimeUtils.getServerTimeMillis() / 1000;
        return mNotifyTime >= nowSeconds;
    }
}
