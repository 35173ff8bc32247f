package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.views.SimpleButton;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainRenewalBean extends MineBexBaseModel {

    @SerializedName("desc_info")
    public DescInfo mDescInfo;
    @SerializedName("renewal_btn")
    public SimpleButton.ButtonData mRenewalBtn;

    /**
     * A plain holder, not a MineBexBaseModel. Only desc and desc_target are read into it.
     */
    public static final class DescInfo {
        @SerializedName("desc")
        public String desc;
        @SerializedName("desc_target")
        public String descTarget;
    }
}
