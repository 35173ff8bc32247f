/*
 * Gson model of one favorited feed entry, mapping each field from the JSON key named in its
 * annotation. Article id, title, image, target and publish time are private and read through
 * getters. Counts, description, author, video, image list and render type are public fields that
 * callers read directly.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class FavorToutiao extends BridgeBaseModel {
    @SerializedName("article_id")
    @Expose
    private long mArticleId;
    @SerializedName("gmt_published")
    @Expose
    private long mPublishedTime;
    @SerializedName("title")
    @Expose
    private String mTitle;
    @SerializedName("img")
    @Expose
    private String mImg;
    @SerializedName("read_count")
    @Expose
    public String mReadCount;
    @SerializedName("published_at")
    @Expose
    public String mPublishAt;
    @Expose
    @SerializedName("target")
    private String mTarget;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("like_count")
    @Expose
    public String mLikeCount;
    @SerializedName("user")
    @Expose
    public FavorToutiaoUser mUser;
    @SerializedName("video")
    @Expose
    public FavorToutiaoVideo mVideo;
    @SerializedName("imgs")
    @Expose
    public List<String> imgs;
    /**
     * The favorites fragment keeps only entries whose render type is 0, 9 or 12 and removes all
     * others from each page.
     */
    @SerializedName("render_type")
    @Expose
    public int type;

    public FavorToutiao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getArticleId() {
        return mArticleId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImg() {
        return mImg;
    }

    public String getNickName() {
        // Returns an empty string rather than null when the entry has no user object.
        return mUser != null ? mUser.mNickName : "";
    }

    public String getReadCount() {
        return mReadCount;
    }

    public String getTarget() {
        return mTarget;
    }

    public long getPublishedTime(){
        return mPublishedTime;
    }
}
