/*
 * Gson-mapped response of BeiJiWithdrawDialogRequest: a success flag, a message string and, under
 * data, the content of a tip dialog. TipDialogBean holds the dialog texts, button, target and
 * e_name values, two integer codes type and type_code that read 0 when their keys are absent,
 * optional share info, and an image banner with its text. Here message is a String, unlike the
 * boolean message field of BeiJiHomeModel.
 */
package com.valsaro.minebex.beiji.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.ImageBannerModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.share.BBShareModel;

public class WithdrawDialogModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public TipDialogBean mTipDialogBean;

    public static class TipDialogBean extends MineBexBaseModel {
        @SerializedName("message")
        public String mMessage;
        @SerializedName("button")
        public String mButton;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("sub_message")
        public String mSubMessage;
        @SerializedName("tuan_id")
        public String mTuanId;
        @SerializedName("type")
        public int mType;
        @SerializedName("button_tip")
        public String mButtonTip;
        @SerializedName("e_name")
        public String mEname;
        @SerializedName("button_e_name")
        public String mButtonEname;
        @SerializedName("target")
        public String mTarget;

        @SerializedName("type_code")
        public int mTypeCode;
        @SerializedName("share_info")
        public BBShareModel mShareInfo;
        @SerializedName("banner_img")
        public ImageBannerModel imgBanner;
        @SerializedName("banner_text")
        public String bannerText;
    }
}
