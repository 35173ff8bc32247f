package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.cell.ImageWithMarginModel;

public class PdtDetailHeaderImg extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("prompt")
    public ImageWithMarginModel prompt;

}
