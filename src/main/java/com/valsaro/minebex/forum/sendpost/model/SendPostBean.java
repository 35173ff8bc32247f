/*
 * Post data mapped to JSON through Gson and carried between Android components as a Parcelable. It
 * holds group, title, plain and rich content, images, poll and recipe fields, and setPoll switches
 * the post to the poll type. writeToParcel and the Parcel constructor must list the fields in the
 * same order, because Parcel data carries no names.
 */
package com.valsaro.minebex.forum.sendpost.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SendPostBean implements Parcelable {

    public String localId;

    /**
     * 帖子id
     */
    @SerializedName("post_id")
    public String postId;

    @SerializedName("local_path_list")
    public List<String> localPathList;

    @SerializedName("group_id")
    public String groupId;


    @SerializedName("group_name")
    public String groupName;

    @SerializedName("img_urls")
    private List<String> imgUrls;

    @SerializedName("post_title")
    public String postTitle;

    @SerializedName("post_content")
    public String postContent;

    /**
     * When imgUrls is null, creates and stores an empty list, so callers can add to the returned
     * list and change the bean directly.
     */
    public List<String> getImgUrls() {
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        return imgUrls;
    }

    /**
     * A null argument becomes an empty list; otherwise the caller's own list is stored, so later
     * changes to it show in the bean.
     */
    public void setImgUrls(List<String> imgs) {
        if(imgs == null) {
            imgs = new ArrayList<>();
        }
        imgUrls = imgs;
    }


    /**
     * 请使用SendContentBean.fromText() 初始化
     */
    @SerializedName("post_rich_content")
    private SendContentBean postRichContent;

    //0为帖子；1为投票
    @SerializedName("post_type")
    public int postType;

    @SerializedName("post_poll")
    public SendPollBean postPoll;

    @SerializedName("recipe_mIngredients")
    public String recipeIngredients;

    @SerializedName("recipe_time")
    public int recipeTime;

    @SerializedName("recipe_age")
    public int recipeAge;

    @SerializedName("tag_id")
    public String tagId;

    @SerializedName("activity_id")
    public String activityId;

    @SerializedName("origin_type")
    public String originType;

    /**
     * Builds the poll through SendPollBean, which leaves options null for a null or empty list,
     * and sets postType to 1.
     */
    public void setPoll(int mutiple, String subject, List<String> option) {
        postPoll = new SendPollBean(mutiple,subject,option);
        postType = 1;
    }


    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(postId);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeStringList(localPathList);
        // The field is written directly and not through getImgUrls, so a null list is written as
        // null and read back as null.
        dest.writeStringList(imgUrls);
        dest.writeString(postTitle);
        dest.writeString(postContent);
        // Nested parcelables are read back with their own class loaders; the constructor reads
        // postRichContent and postPoll at these same positions.
        dest.writeParcelable(postRichContent, flags);
        dest.writeInt(postType);
        dest.writeParcelable(this.postPoll, flags);
        dest.writeString(recipeIngredients);
        dest.writeInt(recipeTime);
        dest.writeInt(recipeAge);
        dest.writeString(tagId);
        dest.writeString(activityId);
        dest.writeString(originType);
    }

    public SendPostBean(){}

    protected SendPostBean(Parcel in) {
        localId = in.readString();
        postId = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        localPathList = in.createStringArrayList();
        imgUrls = in.createStringArrayList();
        postTitle = in.readString();
        postContent = in.readString();
        postRichContent = in.readParcelable(SendContentBean.class.getClassLoader());
        postType = in.readInt();
        postPoll = in.readParcelable(SendPollBean.class.getClassLoader());
        recipeIngredients = in.readString();
        recipeTime = in.readInt();
        recipeAge = in.readInt();
        tagId = in.readString();
        activityId = in.readString();
        originType = in.readString();
    }

    public static final Creator<SendPostBean> CREATOR = new Creator<SendPostBean>() {
        @Override
        public SendPostBean createFromParcel(Parcel in) {
            return new SendPostBean(in);
        }

        @Override
        public SendPostBean[] newArray(int size) {
            return new SendPostBean[size];
        }
    };
}
