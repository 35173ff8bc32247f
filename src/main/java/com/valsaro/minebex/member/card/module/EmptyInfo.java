/*
 * Holds the text, link text and jump target for an empty-state view; job must be non-null, missing
 * keys give empty strings, and a missing or invalid jump_info leaves mJumpConfig null.
 */
package com.valsaro.minebex.member.card.module;

import org.json.JSONObject;

public class EmptyInfo {

    /**
     * text 内容
     */
    public String mContentText;

    /**
     * 涨链接内容
     */
    public String mLinkText;

    /**
     * 跳转
     */
    public JumpConfig mJumpConfig;

    public static EmptyInfo parseFromJson(JSONObject job) {
        EmptyInfo info = new EmptyInfo();
        info.mContentText = job.optString("content_text");
        info.mLinkText = job.optString("link_text");
        info.mJumpConfig = JumpConfig.parseJumpConfig(job.optJSONObject("jump_info"));
        return info;
    }
}
