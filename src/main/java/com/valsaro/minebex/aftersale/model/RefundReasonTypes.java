/*
 * Gson model for one refund type: its text and numeric type and its list of reasons. It also
 * carries the is_home_delivery flag with a tip URL and tip lines, and whether an image is
 * required.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.RefundReason;

import java.util.List;

public class RefundReasonTypes extends MineBexBaseModel {

    @Expose
    @SerializedName("text")
    public String mText;
    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("reasons")
    public List<RefundReason> mRefundReasons;

    @Expose
    @SerializedName("is_home_delivery")
    public boolean mIsShowDoor2Door;

    @Expose
    @SerializedName("tip_url")
    public String mDoor2DoorDescUrl;

    /**
     * Each entry is a TitleModel carrying a left and a right text.
     */
    @Expose
    @SerializedName("type_tips")
    public List<TitleModel> mLstDoor2DoorDesc;

    @Expose
    @SerializedName("img_require")
    public boolean mImgRequire;

    /**
     * An explicit no-argument constructor, which Gson can use to create instances.
     */
    public RefundReasonTypes() {

    }

}
