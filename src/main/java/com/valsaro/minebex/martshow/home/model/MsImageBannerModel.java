/*
 * Banner image with a jump target, pixel size and raw ad tracking objects.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 图片轮播数据模型
 **/
public class MsImageBannerModel extends BaseModel {

    /**
     * 图片链接
     */
    @SerializedName("img")
    public String mImg;

    /**
     * 跳转目标行为
     */
    @SerializedName("target")
    public String mTarget;

    /**
     * 图片原始宽度
     */
    @SerializedName("img_width")
    public int mWidth;

    /**
     * 图片原始高度
     */
    @SerializedName("img_height")
    public int mHeight;

    /**
     * Kept as a JsonObject, so whatever lies under ad_click is passed on unparsed.
     */
    @SerializedName("ad_click")
    public JsonObject adClick;

    @SerializedName("ad_show")
    public JsonObject adShow;

    @Override
    public boolean isValidity() {
        if (TextUtils.isEmpty(mImg)) {
            return false;
        }

        // Valid only with a non-empty img and non-zero width and height, so 750x0 is rejected.
        // Only zero is checked, so negative sizes still pass.
        return mWidth != 0 && mHeight != 0;
    }
}
