/*
 * Holds a JumpConfig parsed from "jump_info"; job must be non-null, and mJumpConfig is null when
 * that object is missing or rejected.
 */
package com.valsaro.minebex.member.card.module;

import org.json.JSONObject;

public class AddAddressItem {

    /**
     * 返回的跳转
     */
    public JumpConfig mJumpConfig;

    public static AddAddressItem parseFromJson(JSONObject job) {
        AddAddressItem data = new AddAddressItem();
        data.mJumpConfig = JumpConfig.parseJumpConfig(job.optJSONObject("jump_info"));
        return data;
    }
}
