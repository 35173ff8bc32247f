/*
 * Text cell parsed by Gson; it is legal only when text is non-empty, whatever target holds.
 */
package com.valsaro.minebex.model.cell;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TextModel extends MineBexBaseModel implements IVerfiy {
    @SerializedName("target")
    public String target;
    @SerializedName("text")
    public String text;

    @Override
    public boolean isLegal() {
        return !TextUtils.isEmpty(text);
    }
}
