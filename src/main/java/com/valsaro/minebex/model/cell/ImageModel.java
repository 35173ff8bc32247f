/*
 * Image cell model whose legality check also guards the aspect ratio calculation.
 */
package com.valsaro.minebex.model.cell;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ImageModel extends MineBexBaseModel implements IVerfiy {
    @SerializedName("target")
    public String target;
    @SerializedName("img")
    public String img;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    @Override
    public boolean isLegal() {
        // Both sizes must be positive and img must be non-empty.
        return width > 0 && height > 0 && !TextUtils.isEmpty(img);
    }

    /**
     * Returns width over height as a float, e.g. 750 by 375 gives 2.0; -1 marks an illegal model,
     * and the legality check keeps height above zero before the division.
     */
    public float getRatio() {
        if (isLegal()) {
            return (float) width / height;
        } else {
            return -1;
        }
    }
}
