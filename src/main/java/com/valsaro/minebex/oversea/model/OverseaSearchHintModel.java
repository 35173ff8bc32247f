/*
 * Gson model carrying a channel type and the default search keyword, read from channel_type and
 * default_keyword.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 搜索默认值
 */
public class OverseaSearchHintModel extends MineBexBaseModel {
    /**
     * The doubled parentheses are plain grouping; the key is still channel_type.
     */
    @SerializedName(("channel_type"))
    public String type;
    @SerializedName("default_keyword")
    public String defKeyWord;

    public OverseaSearchHintModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
