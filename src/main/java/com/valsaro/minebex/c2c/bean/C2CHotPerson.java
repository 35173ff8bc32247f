/*
 * Gson bean for a moments response: a success flag, a message, and the moments array held as
 * TimeLineMoment entries in mList.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CHotPerson extends MineBexBaseModel
{

    @Expose
    @SerializedName("success")
    public boolean isSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("moments")
    public List<TimeLineMoment> mList;

}
