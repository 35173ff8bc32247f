/*
 * Gson model for one string: the JSON key "content" maps to the public content field, and the
 * constructor sets nothing.
 */
package com.valsaro.minebex.oversea.api.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class NoticeContent {

    @SerializedName("content")
    public String content;

    public NoticeContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
