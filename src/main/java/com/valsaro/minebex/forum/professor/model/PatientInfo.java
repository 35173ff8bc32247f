/*
 * Gson-mapped patient sex and age, both kept as strings and joined for display.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;

public final class PatientInfo {

    @SerializedName("sex")
    public String sex;

    @SerializedName("age")
    public String age;

}
