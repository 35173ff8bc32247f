/*
 * Builds a POST profile-update request. After either public setter runs, the body carries all
 * seven fields: nick, gender, birthday, introduce, baby name, baby birthday and baby gender. Each
 * setter writes the fields it changes from its arguments. It copies the rest from the current
 * AccountManager user info, so the server receives the whole record.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdUserProfileRequest extends ForumApiRequest<BaseModel> {
    public UpdUserProfileRequest() {
        setApiMethod("minebex.user.profile.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Writes the new baby birthday and gender, then fills the other five fields from the stored
     * user info. getUserInfo must return non-null here, or reading its fields throws a
     * NullPointerException.
     */
    public void setBabyInfo(long birthday, int gender) {
        putBabyBirthday(birthday);
        putBabyGender(gender);

        MinebexUserInfo minebexUserInfo = AccountManager.getUserInfo();
        putNick(minebexUserInfo.mNick);
        putGender(minebexUserInfo.mGender);
        putBirthday(minebexUserInfo.mBirthDay);
        putIntroduce(minebexUserInfo.mIntroduce);
        putBabyName(minebexUserInfo.mBabyName);
    }

    /**
     * Works like setBabyInfo, but the baby name comes from the argument. Both baby birthday and
     * baby gender are copied from the stored user info instead.
     */
    public void updateProfile(String name) {
        putBabyName(name);

        MinebexUserInfo minebexUserInfo = AccountManager.getUserInfo();
        putNick(minebexUserInfo.mNick);
        putGender(minebexUserInfo.mGender);
        putBirthday(minebexUserInfo.mBirthDay);
        putIntroduce(minebexUserInfo.mIntroduce);
        putBabyBirthday(minebexUserInfo.mBabyBirthday);
        putBabyGender(minebexUserInfo.mBabyGender);
    }

    private void putBabyBirthday(long birthday) {
        mEntityParams.put("baby_birthday", birthday);
    }

    private void putBabyName(String name) {
        mEntityParams.put("baby_name", name);
    }

    private void putBabyGender(int gender) {
        mEntityParams.put("baby_gender", gender);
    }

    private void putGender(int gender) {
        mEntityParams.put("gender", gender);
    }

    private void putNick(String nick) {
        mEntityParams.put("nick", nick);
    }

    private void putBirthday(long birthday) {
        mEntityParams.put("birthday", birthday);
    }

    private void putIntroduce(String introduce) {
        mEntityParams.put("introduce", introduce);
    }
}
