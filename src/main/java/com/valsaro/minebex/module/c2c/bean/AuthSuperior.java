package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of a category's moments, with the total count used to decide whether more pages
 * follow.
 */
public class AuthSuperior extends MineBexBaseModel {

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("moments")
    public List<TimeLineMoment> mMoments;
}
