/*
 * Gson result for a hot-circles request. Each @SerializedName gives the JSON key a field is read
 * from, so the m-prefixed Java names never appear in the JSON. Keys missing from the response
 * leave the defaults: false for mSuccess, and null for the strings and the circle list.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HotCircleReqResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * Declared as a String, so any arithmetic on this count needs an explicit parse by the caller.
     */
    @SerializedName("top_join_num")
    public String mTopJoinNum;

    @SerializedName("circles")
    public List<Circle> mCircles;

    public HotCircleReqResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unlike the outer class, Circle does not extend MineBexBaseModel; it carries only these three
     * mapped fields.
     */
    public static class Circle {

        /**
         * Left at 0 when circle_id is absent from the JSON.
         */
        @SerializedName("circle_id")
        public int circleId;

        @SerializedName("circle_name")
        public String circleName;

        @SerializedName("target_url")
        public String targetUrl;

        public Circle() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
