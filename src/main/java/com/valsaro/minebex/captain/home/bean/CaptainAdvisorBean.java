/*
 * Gson model that pairs the captain's own WeChat account with the official advisor account, each
 * with a title, QR image, WeChat code and message.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Desc：团长及官方微信号信息
 *
 */
public class CaptainAdvisorBean extends MineBexBaseModel {

    /**
     * Mapped from the "my" key of the response.
     */
    @SerializedName("my")
    public MineWxInfo mMineWxInfo;

    @SerializedName("official_advisor")
    public OfficialWxInfo mOfficialWxInfo;

    /**
     * 团长自己的微信号信息
     */
    public static class MineWxInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("qr_img")
        public String mQrImg;

        @SerializedName("wx_code")
        public String mWxCode;

        @SerializedName("message")
        public String mMessage;

        /**
         * Only the captain's own entry carries a nickname.
         */
        @SerializedName("nick_name")
        public String mNickName;
    }

    /**
     * 官方微信号信息
     */
    public static class OfficialWxInfo extends MineBexBaseModel {
        /**
         * Uses the same keys as MineWxInfo, without nick_name.
         */
        @SerializedName("title")
        public String mTitle;

        @SerializedName("qr_img")
        public String mQrImg;

        @SerializedName("wx_code")
        public String mWxCode;

        @SerializedName("message")
        public String mMessage;
    }
}
