/*
 * Maps one expression entry from JSON using its SerializedName keys. Emoji.fromExpressions copies
 * name, img and code into an Emoji.
 */
package com.valsaro.minebex.forum.emojifaces.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ExpressionModel extends BaseModel{
    @SerializedName("expression_id")
    public String mExpressionId;
    @SerializedName("name")
    public String mName;
    @SerializedName("img")
    public String mImg;
    @SerializedName("code")
    public String mCode;
}
