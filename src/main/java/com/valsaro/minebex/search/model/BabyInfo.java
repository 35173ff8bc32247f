/*
 * Holds one child's profile as Gson reads it from JSON: a nickname, a numeric birth value, gender
 * as text and as a numeric key, and an age string.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BabyInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("nick_name")
    public String mBabyNick;

    @Expose
    @SerializedName("birthday")
    public long mBabyBirth;

    @Expose
    @SerializedName("gender")
    public String mBabyGender;

    @Expose
    @SerializedName("gender_key")
    public int mBabyGenderKey;

    /**
     * The JSON key here is age, so this field holds an age text; the birth value itself arrives as
     * a number in mBabyBirth.
     */
    @Expose
    @SerializedName("age")
    public String mBabyBirthday;

}
