/*
 * Gson model for one entry of the age_maps list, pairing an int key with a string value.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.SerializedName;

public final class AgeMap {
    @SerializedName("key")
    public int key;

    @SerializedName("value")
    public String value;
}
