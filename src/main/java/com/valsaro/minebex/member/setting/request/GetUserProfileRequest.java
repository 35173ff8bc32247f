/*
 * Fetches the member's profile through the profile-get API method and parses it into a Profile.
 * Both jsonParse overloads copy gender, birthday and introduce from the parsed Profile into the
 * session's user info and save it before returning. This keeps the stored session in step with
 * each fetch. routerOverride, when set to non-empty text, replaces the base router.
 */
package com.valsaro.minebex.member.setting.request;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.member.setting.model.Profile;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取用户信息，包括宝宝资料
 */
public class GetUserProfileRequest extends BaseApiRequest<Profile> {

    public String routerOverride;

    public GetUserProfileRequest() {
        setApiMethod("minebex.user.profile.get");
    }

    @Override
    public String getRouter() {
        if (!TextUtils.isEmpty(routerOverride))
            return routerOverride;
        return super.getRouter();
    }

    @Override
    public Profile jsonParse(String data) {
        // Only these three fields reach the session; nick and the baby fields stay in the returned
        // Profile alone.
        Profile profile = (Profile) super.jsonParse(data);
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        userInfo.mGender = profile.mGender;
        userInfo.mBirthDay = profile.mBirthDay;
        userInfo.mIntroduce = profile.mIntroduce;
        UserSessionManager.saveUserInfo(userInfo);
        return profile;
    }

    @Override
    public Profile jsonParse(JsonElement je, String data) {
        Profile profile = (Profile) super.jsonParse(je, data);
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        userInfo.mGender = profile.mGender;
        userInfo.mBirthDay = profile.mBirthDay;
        userInfo.mIntroduce = profile.mIntroduce;
        UserSessionManager.saveUserInfo(userInfo);
        return profile;
    }
}
