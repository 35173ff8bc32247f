/*
 * Gson-mapped article with its title, summary, display-ready count strings, cover image, avatar
 * URLs and target link. The date field is transient, so default Gson neither fills nor writes it;
 * it has to be set in code, and the adapter uses it for history records and getLatestReadDate.
 * Analytics report the readId under the key "ids", with an empty or null id reported as null.
 */
package com.valsaro.minebex.forum.yuer.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

import java.util.ArrayList;

public class Read extends BaseAnalyseModel {

    @SerializedName("wiki_id")
    public String readId;
    @SerializedName("subject")
    public String title;
    @SerializedName("summary")
    public String content;
    @SerializedName("like_cnt_desc")
    public String likeCount;
    @SerializedName("comment_cnt_desc")
    public String commentsCount;
    @SerializedName("read_cnt")
    public String readCount;
    @SerializedName("target_url")
    public String targetUrl;
    @SerializedName("img")
    public String img;
    @SerializedName("avatars")
    public ArrayList<String> mAvatars;
    public transient long date;


    @Override
    public String analyseIdName() {
        return "ids";
    }

    @Override
    public String analyseId() {
        return TextUtils.isEmpty(readId) ? null : readId;
    }

    @Override
    public String analyseRecomId() {
        return null;
    }
}
