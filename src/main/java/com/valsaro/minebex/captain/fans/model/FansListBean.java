/*
 * Gson model for one entry in the fans list. It holds display fields, a button description and
 * target, a share type and a list of label pictures. All values are strings except buttonType and
 * the label sizes, which are ints.
 */
package com.valsaro.minebex.captain.fans.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FansListBean extends MineBexBaseModel {
    @SerializedName("button_desc")
    public String buttonDesc;

    @SerializedName("user_type")
    public String userType;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Parsed as an int, so a missing key leaves it at 0.
     */
    @SerializedName("button_type")
    public int buttonType;

    @SerializedName("button_target")
    public String buttonTarget;

    @SerializedName("share_type")
    public String shareType;

    @SerializedName("time")
    public String time;

    @SerializedName("already_bought")
    public String alreadyBought;

    @SerializedName("suggestion")
    public String suggestion;

    @SerializedName("person_label")
    public List<PersonLabelBean> personLabel;

    /**
     * One label image. Its height and width default to 0 when the response omits them.
     */
    public static class PersonLabelBean extends MineBexBaseModel {
        @SerializedName("pic_url")
        public String picUrl;

        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;
    }
}
