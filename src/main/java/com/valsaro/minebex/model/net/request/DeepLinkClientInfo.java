/*
 * Holds an os name and a width, serialized by Gson under the keys os and width.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.SerializedName;

public class DeepLinkClientInfo {
    @SerializedName("os")
    public String mOS;

    @SerializedName("width")
    public int mWidth;

    public DeepLinkClientInfo(String os, int width) {
        mOS = os;
        mWidth = width;
    }
}
