/*
 * One step in a refund's progress timeline: a display title and a status code from the table above
 * mTitle.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RefundStep extends MineBexBaseModel {

    /**
     -1	维权取消
     0	待卖家处理
     1	卖家处理过期
     2	卖家接受申请
     3	卖家拒绝申请
     4	买家提交发货
     5	卖家确认收货
     6	卖家无理由拒绝
     7	买家取消维权
     **/

    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * An integer code from -1 through 7, as listed above.
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

}
