/*
 * Holds a success flag and one data block, read from the keys "success" and "data".
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 拼团通知消息的数据model
 */
public class FightGroupNoticeMsg extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("data")
    public NoticeMsgData mData;

    /**
     * Message content: an int type, an int show time, a picture, message texts, a target and
     * optional buttons.
     */
    public static class NoticeMsgData extends MineBexBaseModel {

        @SerializedName("type")
        public int mType;

        @SerializedName("show_time")
        public int mShowTime;

        @SerializedName("pic")
        public String mPic;

        @SerializedName("message")
        public String mMessage;

        @SerializedName("message_desc")
        public String mMessageDesc;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("buttons")
        public List<ButtonInfo> mButtons;
    }

    /**
     * One entry of the "buttons" array: type code, display name and target.
     */
    public static class ButtonInfo extends MineBexBaseModel {

        @SerializedName("type")
        public int mType;

        @SerializedName("name")
        public String mName;

        @SerializedName("target")
        public String mTarget;

    }
}
