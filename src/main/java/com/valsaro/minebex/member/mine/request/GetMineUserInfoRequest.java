/*
 * Request to the user API method, with the reply parsed as MineUserInfo; no request type is set
 * here, so the base class default applies.
 */
package com.valsaro.minebex.member.mine.request;

import com.valsaro.minebex.member.mine.model.MineUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 我的页面用户信息
 */
public class GetMineUserInfoRequest extends BaseApiRequest<MineUserInfo> {
    public GetMineUserInfoRequest() {
        setApiMethod("minebex.user.get");
    }
}
