/*
 * Gson model for one tab on a topic page: name, value and type map straight from JSON. isDefault()
 * turns the integer is_default flag into a boolean that is true only for 1, so 0 or any other
 * value means false.
 */
package com.valsaro.minebex.forum.post.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 话题的选项卡
 */
public class ForumTopicTabItem extends BaseModel {
    @SerializedName("name")
    public String mName;
    @SerializedName("value")
    public String mValue;
    @SerializedName("type")
    public int mType;
    @SerializedName("is_default")
    public int isDefault;//是否是默认tab，"1"表示是，“0”表示否

    public boolean isDefault() {
        return isDefault == 1;
    }
}
