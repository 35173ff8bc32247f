/*
 * Fetches the user profile and, while parsing it, copies gender, birthday and introduction into
 * the session's cached user info and saves it. Both jsonParse overloads do the same copy, so the
 * session is updated whichever overload is called.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.JsonElement;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetUserProfileRequest extends BaseApiRequest<Profile> {

    public GetUserProfileRequest() {
        setApiMethod("minebex.user.profile.get");
    }

    @Override
    protected Profile jsonParse(String json) {
        Profile userProfile = super.jsonParse(json);
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // Only these three fields are copied; every other field of the cached user info keeps its
        // value.
        userInfo.mGender = userProfile.mGender;
        userInfo.mBirthDay = userProfile.mBirthDay;
        userInfo.mIntroduce = userProfile.mIntroduce;
        UserSessionManager.saveUserInfo(userInfo);
        return userProfile;
    }

    @Override
    protected Profile jsonParse(JsonElement jsonElement, String json) {
        Profile userProfile = super.jsonParse(jsonElement, json);
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        userInfo.mGender = userProfile.mGender;
        userInfo.mBirthDay = userProfile.mBirthDay;
        userInfo.mIntroduce = userProfile.mIntroduce;
        UserSessionManager.saveUserInfo(userInfo);
        return userProfile;
    }
}
