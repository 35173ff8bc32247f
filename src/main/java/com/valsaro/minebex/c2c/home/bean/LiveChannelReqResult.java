/*
 * Gson result for a live-channel request. It carries a success flag, a message and a target URL,
 * plus a list of LiveChannel entries read from the live_channels key. Absent keys leave false for
 * success and null for the other fields, and a missing list stays null rather than empty.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LiveChannelReqResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("live_channels")
    public List<LiveChannel> mLives;

    public LiveChannelReqResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Plain class, not a MineBexBaseModel; each field maps to the JSON key in its SerializedName.
     */
    public static class LiveChannel {

        @SerializedName("thumbnail")
        public String thumbnail;

        /**
         * Left at 0 when live_id is absent, so 0 cannot be told apart from a missing id.
         */
        @SerializedName("live_id")
        public int liveId;

        @SerializedName("title")
        public String title;

        @SerializedName("live_desc")
        public String liveDesc;

        @SerializedName("live_target_url")
        public String liveTargetUrl;

        public LiveChannel() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
