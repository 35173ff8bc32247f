/*
 * Gson model of the share settings for a VIP product. It holds dialog texts, share title,
 * description, icon, button line count, mini-program id and path, and a default link with
 * per-channel overrides. getOverrideLink picks the link for one channel key.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

/**
 * vip商品分享信息
 */
public class VipShareInfo extends MineBexBaseModel {
    /**
     * 分享渠道
     */
    @SerializedName("channel")
    public String mChannel;

    /**
     * 默认link
     */
    @SerializedName("link")
    public String mLink;

    /**
     * 针对不同渠道的分享link
     */
    @SerializedName("links")
    public Map<String, String> mShareLink;

    /**
     * 分享弹窗标题
     */
    @SerializedName("dialog_title")
    public String mDialogTitle;

    /**
     * 分享弹窗描述
     */
    @SerializedName("dialog_desc")
    public String mDialogDesc;

    /**
     * 分享弹窗描述第二行
     */
    @SerializedName("dialog_desc_line")
    public String mDialogDescLine;

    /**
     * 分享标题
     */
    @SerializedName("title")
    public String mTitle;

    /**
     * 分享描述
     */
    @SerializedName("desc")
    public String mDesc;

    /**
     * 分享图标
     */
    @SerializedName("icon")
    public String mIcon;

    /**
     * 按钮排版行数
     */
    @SerializedName("line_num")
    public int mLineNum;

    /**
     * 小程序ID
     */
    @SerializedName("miniprogram_id")
    public String mMiniprogramId;

    /**
     * 小程序路径
     */
    @SerializedName("miniprogram_path")
    public String mMiniprogramPath;

    /**
     * The map entry wins whenever its key is present, even when its value is null or empty;
     * otherwise mLink is returned. With links {"x":"L"}, key "x" gives "L" and key "y" gives
     * mLink.
     */
    public String getOverrideLink(String channelKey) {
        if (null != mShareLink && mShareLink.containsKey(channelKey)) {
            return mShareLink.get(channelKey);
        } else {
            return mLink;
        }
    }

}
