/*
 * Gson-mapped share payload describing title, description, icon, links, channel, images, videos,
 * mini-program and template settings for one share action. Several fields carry no serialized
 * name. The flags isMaterialShare, isRateShare and useDefaultAnalyse start with fixed defaults,
 * and mExtraBundle and mExtraKvs start out null. The two getters give per-channel overrides of the
 * link and title, falling back to the single link or title. BBShareTargetHelper parses this either
 * from a network response or from an inline "share_info" JSON string, and then hands it to
 * ShareManager or embeds it in popup data.
 */
package com.valsaro.minebex.share;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 分享的基础类，后端数据与其对应
 */
public class BBShareModel extends MineBexBaseModel {
    public boolean isMaterialShare = false;//是否为物料分享
    public boolean isRateShare = false;//是否为返现分享

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public String mStatus;

    @SerializedName("success")
    public Boolean success;

    public boolean useDefaultAnalyse = true;

    @SerializedName("line_num")
    public int mLineNum;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("toast")
    public String toast;

    /**
     * Per-channel titles keyed by channel string, consulted by getOverrideTitle before mTitle.
     */
    @SerializedName("titles")
    public Map<String, String> mTitles;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("link")
    public String mLink;
    
    /**
     * Per-channel links keyed by channel string, consulted by getOverrideLink before mLink.
     */
    @SerializedName("links") // 不同的跳转链接
    public Map<String, String> mShareLink;
    
    @SerializedName("channel")
    public String mChannel;

    public Bundle mExtraBundle;

    public LinkedList<String> mExtraKvs;

    @SerializedName("platform")
    public String mPlatform;

    @SerializedName("saveimage_channel")
    public String mSaveimageChannels;   //保存到手机

    /**
     * When true, BBShareTargetHelper requires the storage permissions before sharing a fetched
     * payload, even with no images.
     */
    @SerializedName("custom_share_dialog")
    public boolean customShareDialog; // 是否拉起分享面板

    @SerializedName("miniprogram_id")
    public String mMiniprogramId;   //小程序原始Id
    @SerializedName("miniprogram_path")
    public String mMiniprogramPath; //小程序路径
    @SerializedName("miniprogram_type")
    public int mMiniprogramType;// 类型，指定微信小程序分享的风格
    @SerializedName("miniprogram_template_typecode")
    public String mMiniProgramTemplateTypeCode;

    @SerializedName("share_immediately")
    public boolean shareImmediately;

    @SerializedName("kvs")
    public Map<String, Object> kvs;

    @SerializedName("always_present")
    public boolean alwaysPresent; //是否一直会响应拉起app

    @SerializedName("template_name")
    public String mTemplateName;
    
    @SerializedName("template_data")
    public JsonElement mTemplateData;

    @SerializedName("short_number")
    public String waterMark;

    //多模版
    @SerializedName("template_data_list")
    public List<JsonElement> templateDataList;

    @SerializedName("share_video")
    public boolean shareVideo;

    @SerializedName("head_template_name")
    public String mHeadTemplateName;

    @SerializedName("head_template_data")
    public JsonElement mHeadTemplateData;

    @SerializedName("miniprogram_template_name")
    public String mMiniProgramTemplateName;

    @SerializedName("miniprogram_template_data")
    public JsonElement mMiniProgramTemplateData;

    @SerializedName("use_img_share")
    public boolean mUseImgShare;

    /**
     * A non-null, non-empty list makes BBShareTargetHelper check the storage permissions before
     * sharing a fetched payload.
     */
    @SerializedName("imgs")
    public List<String> imgs;

    @SerializedName("videos")
    public List<String> videos;

    @SerializedName("need_copy_text")
    public String needCopyText;

    /**
     * The lookup uses containsKey, so a channel mapped to a null value returns null rather than
     * mLink. For example, with links {"wx":"a"}, channel "wx" gives "a", while "qq" or a null map
     * gives mLink.
     */
    public String getOverrideLink(String channel) {
        if (this.mShareLink != null && this.mShareLink.containsKey(channel)) {
            return this.mShareLink.get(channel);
        }
        return this.mLink;
    }
    
    /**
     * The lookup works like getOverrideLink: for example, with titles {"wx":"T"}, channel "wx"
     * gives "T" and any other channel gives mTitle. A key present with a null value yields null.
     */
    public String getOverrideTitle(String channel) {
        if (this.mTitles != null && this.mTitles.containsKey(channel)) {
            return this.mTitles.get(channel);
        }
        return this.mTitle;
    }
}
