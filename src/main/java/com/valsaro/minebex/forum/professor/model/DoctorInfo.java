/*
 * Gson-mapped doctor fields. The question adapters show name, title, clinic name and hospital as
 * text and load the avatar as an image.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;

public final class DoctorInfo {

    @SerializedName("title")
    public String title;

    @SerializedName("name")
    public String name;

    @SerializedName("clinic_name")
    public String clinicName;

    @SerializedName("hospital")
    public String hospital;

    @SerializedName("avatar")
    public String avatar;

}
