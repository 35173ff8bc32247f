/*
 * Gson-parsed key, value and image string triple, each bound to the matching lowercase JSON key;
 * absent keys leave the field null.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SubCat extends MineBexBaseModel {
    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;

    @SerializedName("img")
    public String mImg;

    public SubCat() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
