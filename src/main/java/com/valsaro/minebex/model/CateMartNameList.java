/*
 * Maps the ms_names JSON array onto a list of CateMartName entries; the list stays null when the
 * key is absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CateMartNameList extends MineBexBaseModel {

    @Expose
    @SerializedName("ms_names")
    public List<CateMartName> mMartshowNames;

}
