/*
 * Holds the fields of a forum post: ids and group, title, text and rich content, local image paths
 * and image URLs, an optional poll, recipe fields, and activity and origin tags, each with a JSON
 * name for Gson. Setters fill it field by field. setGroupId stores an empty group as "0", and
 * createPoll and clearPoll keep type in step with whether a poll is present. Parcelable support
 * lets the whole bean pass between Android components, with writeToParcel and the Parcel
 * constructor sharing one field order.
 */
package com.valsaro.minebex.forum.sendpost.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendPostBean implements Parcelable {
    /** 帖子ID */
    @SerializedName("post_id")
    private String postId;
    /** 小组ID，为空时传0 */
    @SerializedName("group_id")
    private String groupId;
    /** 小组名称 */
    @SerializedName("group_name")
    private String groupName;
    /** 本地图片路径 */
    @SerializedName("local_path_list")
    private List<String> localPathList;
    /** 图片远程地址 */
    @SerializedName("img_urls")
    private List<String> imgUrls;
    /** 标题 */
    @SerializedName("post_title")
    private String title;
    /** 富文本内容 */
    @SerializedName("post_rich_content")
    private SendContentBean richContent;
    /** 帖子内容 */
    @SerializedName("post_content")
    private String content;
    /** 帖子类型 0：普通 1：投票 */
    @SerializedName("post_type")
    private int type = 0;
    /** 投票相关信息 */
    @SerializedName("post_poll")
    private SendPollBean poll;

    /** 配方成分 **/
    @SerializedName("recipe_mIngredients")
    private String recipeIngredients;
    /** 配方适合年龄 **/
    @SerializedName("recipe_age")
    private int recipeAge;
    /** 配方所需时间 **/
    @SerializedName("recipe_time")
    private int recipeTime;
    /** 活动ID **/
    @SerializedName("activity_id")
    private String activityId;
    /** 活动标记 **/
    @SerializedName("activity_flag")
    private String activityFlag;
    /** 来源类型 **/
    @SerializedName("origin_type")
    private String originType;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Null or empty input is stored as "0". For example, setGroupId("") stores "0", while
     * setGroupId("12") stores "12".
     */
    public void setGroupId(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            groupId = "0";
        }
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    /**
     * Setting type directly neither creates nor drops the poll; createPoll and clearPoll change
     * both together.
     */
    public void setType(int type) {
        this.type = type;
    }

    public SendPollBean getPoll() {
        return poll;
    }

    public List<String> getLocalPathList() {
        return localPathList;
    }

    public void setLocalPathList(List<String> paths) {
        this.localPathList = paths;
    }

    /**
     * Replaces any earlier poll and sets type to 1, the poll type. The option strings are wrapped
     * as SendPollBean's constructor does.
     */
    public void createPoll(int multiple, String subject, List<String> mOptions) {
        poll = new SendPollBean(multiple, subject, mOptions);
        this.type = 1;
    }

    /**
     * Drops the poll and sets type back to 0, so a post that had a poll becomes an ordinary post
     * again.
     */
    public void clearPoll() {
        poll = null;
        this.type = 0;
    }

    public SendPostBean() {

    }

    public String getRecipeIngredients() {
        return recipeIngredients;
    }

    public void setRecipeIngredients(String recipeIngredients) {
        this.recipeIngredients = recipeIngredients;
    }

    public int getRecipeTime() {
        return recipeTime;
    }

    public void setRecipeTime(int recipeTime) {
        this.recipeTime = recipeTime;
    }

    public int getRecipeAge() {
        return recipeAge;
    }

    public void setRecipeAge(int recipeAge) {
        this.recipeAge = recipeAge;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(String activityFlag) {
        this.activityFlag = activityFlag;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All sixteen values are written in declaration order. The Parcel constructor must read them
     * in exactly this order and with matching kinds (string, string list, int, parcelable), or
     * every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeStringList(localPathList);
        dest.writeStringList(imgUrls);
        dest.writeString(title);
        // writeParcelable records the concrete class name before the object. A null richContent or
        // poll is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(richContent, flags);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeParcelable(poll, flags);
        dest.writeString(recipeIngredients);
        dest.writeInt(recipeAge);
        dest.writeInt(recipeTime);
        dest.writeString(activityId);
        dest.writeString(activityFlag);
        dest.writeString(originType);
    }

    protected SendPostBean(Parcel in) {
        postId = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        // createStringArrayList returns a new list, or null when a null list was written, so an
        // absent path or URL list stays null after the round trip.
        localPathList = in.createStringArrayList();
        imgUrls = in.createStringArrayList();
        title = in.readString();
        // Each nested bean is read with its own class's loader, so its CREATOR can be found when
        // the Parcel is read in another component.
        richContent = in.readParcelable(SendContentBean.class.getClassLoader());
        content = in.readString();
        type = in.readInt();
        poll = in.readParcelable(SendPollBean.class.getClassLoader());
        recipeIngredients = in.readString();
        recipeAge = in.readInt();
        recipeTime = in.readInt();
        activityId = in.readString();
        activityFlag = in.readString();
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
