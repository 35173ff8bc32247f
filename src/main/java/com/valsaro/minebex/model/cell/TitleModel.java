/*
 * Title cell with a link target; isLegal requires a non-empty title and ignores target, which may
 * be null.
 */
package com.valsaro.minebex.model.cell;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TitleModel extends MineBexBaseModel implements IVerfiy {
    @SerializedName("title")
    public String title;
    @SerializedName("target")
    public String target;

    @Override
    public boolean isLegal() {
        return !TextUtils.isEmpty(title);
    }
}
