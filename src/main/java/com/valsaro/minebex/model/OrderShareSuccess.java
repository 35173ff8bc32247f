package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Adds awardpoint to the CommonData fields and is Serializable, so it can travel through Java
 * serialization.
 */
public class OrderShareSuccess extends CommonData  implements Serializable {
    @Expose
    @SerializedName("award_point ")
    public int awardpoint ;
}
