/*
 * Maps the "extend_confs" block of a detail reply: message texts, a picture, two int flags and a
 * list of buttons. Each button is parsed into the inner class, so one JSON array becomes a list of
 * type, name and target triples.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ExtendConfs extends MineBexBaseModel {
    @SerializedName("message")
    public String mMessage;

    @SerializedName("message_desc")
    public String mMessageDesc;

    @SerializedName("pic")
    public String mPicture;

    /**
     * An int, not a boolean, so the JSON value must be numeric for Gson to read it.
     */
    @SerializedName("is_countdown")
    public int mIsCountdown;

    @SerializedName("is_recom")
    public int mIsRecom;

    @SerializedName("buttons")
    public List<FightDetailButton> mFightDetailButtons;

    /**
     * One entry of the "buttons" array: an int type code, a display name and a target string.
     */
    public class FightDetailButton extends MineBexBaseModel {
        @SerializedName("type")
        public int mType;

        @SerializedName("name")
        public String mName;

        @SerializedName("target")
        public String mTarget;
    }
}
