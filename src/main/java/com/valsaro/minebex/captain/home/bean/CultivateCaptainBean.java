/*
 * Holds the newcomer training area: header strings, content strings, a target and a list of
 * PrepareCaptainBean entries. Each entry pairs a name and avatar with current and aimed numbers
 * and with button and share settings.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 新人培养专区  CultivateCaptain
 */
public class CultivateCaptainBean extends MineBexBaseModel {

    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("right_desc")
    public String rightDesc;
    @SerializedName("prepare_captain")
    public List<PrepareCaptainBean> prepareCaptain;
    @SerializedName("main_content")
    public String mainContent;
    @SerializedName("second_content")
    public String secondContent;
    @SerializedName("target")
    public String target;

    public static class PrepareCaptainBean extends MineBexBaseModel {
        @SerializedName("operated_button")
        public String operatedButton;
        @SerializedName("name")
        public String name;
        /**
         * currentNumber and aimedNumber are ints that default to 0. Nothing here caps
         * currentNumber at aimedNumber, so a pair such as 5 and 3 parses as given.
         */
        @SerializedName("current_number")
        public int currentNumber;
        @SerializedName("aimed_number")
        public int aimedNumber;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("button_type")
        public String buttonType;
        @SerializedName("share_type")
        public String shareType;
        /**
         * user_type as an int; 0 when missing.
         */
        @SerializedName("user_type")
        public int userType;
    }
}
