/*
 * Gson model of the invite record list. It holds a header text and a list of invited people, each
 * with an avatar, nickname, binding and activity text, a button description and target, a share
 * type and label images.
 */
package com.valsaro.minebex.captain.fans.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MyFansInviteRecordInfo extends MineBexBaseModel{

    @SerializedName("record_header_desc")
    public String recordHeaderDesc;

    /**
     * Stays null when the response has no record_data key, so readers must handle null as well as
     * an empty list.
     */
    @SerializedName("record_data")
    public List<RecordData> recordData = null;


    public static class RecordData extends MineBexBaseModel {
        @SerializedName("avatar")
        public String avatar;

        @SerializedName("binding_info")
        public String bindingInfo;

        @SerializedName("button_desc")
        public String buttonDesc;

        @SerializedName("button_target")
        public String buttonTarget;

        @SerializedName("nick_name")
        public String nickName;

        @SerializedName("person_dynamic_info")
        public String personDynamicInfo;

        @SerializedName("person_label")
        public List<RecordPersonLabel> personLabel;

        @SerializedName("share_type")
        public String shareType;
    }

    /**
     * Same fields as FansListBean.PersonLabelBean, but declared as a separate nested type.
     */
    public static class RecordPersonLabel extends MineBexBaseModel{
        @SerializedName("height")
        public int height;

        @SerializedName("pic_url")
        public String picUrl;

        @SerializedName("width")
        public int width;
    }

}
