/*
 * Describes one refund type in the refund reasons response, along with the reasons that can be
 * chosen under it.
 */
package com.valsaro.minebex.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundReasonTypes extends MineBexBaseModel{
    /**
     * 类型ID.
     * 1: 退货退款
     * 2：仅退款
     * 3：换货
     */
    @SerializedName("type")
    @Expose
    public int mType;

    @SerializedName("text")
    @Expose
    public String mText;

    //退款上传图片
    @SerializedName("img_require")
    @Expose
    public boolean mImgRequire;

    /**
     * Each entry is a RefundReason; the list stays null when the JSON has no reasons key.
     */
    @SerializedName("reasons")
    @Expose
    public List<RefundReason> mRefundReasons;

    public RefundReasonTypes() {
        Class cls = Hack.class;
    }
}
