/*
 * Task-list reply model that extends CommonData with the tasks, the invited-friend avatars, the
 * user's own avatar, a shell description and a target; each list is null when its key is absent.
 */
package com.valsaro.minebex.member.shellandmoney.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

/**
 * 贝壳任务列表；按商家任务请求时只带跳转地址 mTarget
 */
public class ShellTaskList extends CommonData {
    @Expose
    @SerializedName("task_list")
    public List<ShellTask> mTaskList;

    /**
     * 商家任务里依次展示的邀请好友头像
     */
    @Expose
    @SerializedName("avatars")
    public List<String> mAvatars;

    @Expose
    @SerializedName("my_avatar")
    public String mMyAvatar;

    @Expose
    @SerializedName("shell_desc")
    public String mShellDesc;

    @Expose
    @SerializedName("target")
    public String mTarget;
}
