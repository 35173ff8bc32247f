/*
 * Gson model of the reply to GetUploadImageRequest, holding a success flag and a message.
 */
package com.valsaro.minebex.life.module.photo.net;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class UploadImageModel extends MineBexBaseModel{
    @SerializedName("successs")
    public boolean successs;
    @SerializedName("message")
    public String message;
}
