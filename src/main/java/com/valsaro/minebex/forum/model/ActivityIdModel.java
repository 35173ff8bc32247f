/*
 * Gson model carrying a single activity_id integer, which stays 0 when the key is absent.
 */
package com.valsaro.minebex.forum.model;

import com.google.gson.annotations.SerializedName;

public final class ActivityIdModel  {
    @SerializedName("activity_id")
    public int activityId;
}
