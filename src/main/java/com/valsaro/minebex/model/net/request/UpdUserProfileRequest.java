/*
 * Updates the user profile by POSTing gender, nickname, birthdays, baby details and introduction
 * as entity parameters. setProfile fills all seven from one Profile. Unlike most request builders
 * here, the setters return void, so their calls cannot be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdUserProfileRequest extends BaseApiRequest<CommonData> {

    public UpdUserProfileRequest(){
        setApiMethod("minebex.user.profile.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setGender(int gender) {
        mEntityParams.put("gender", gender);
    }

    public void setNick(String nickname) {
        mEntityParams.put("nick", nickname);
    }

    public void setBirthDay(long birthday) {
        mEntityParams.put("birthday", birthday);
    }

    public void setBirthDayOfBaby(long birthOfBaby) {
        mEntityParams.put("baby_birthday", birthOfBaby);
    }

    public void setBabyName(String babyName) {
        mEntityParams.put("baby_name", babyName);
    }

    public void setBabyGender(int babyGender) {
        mEntityParams.put("baby_gender", babyGender);
    }

    public void setIntroduce(String introduce) {
        mEntityParams.put("introduce", introduce);
    }

    public void setProfile(Profile userProfile) {
        // Copies every field of the Profile, so fields the caller did not change are sent as well.
        setGender(userProfile.mGender);
        setBabyName(userProfile.mBabyName);
        setBabyGender(userProfile.mBabyGender);
        setNick(userProfile.mNick);
        setBirthDay(userProfile.mBirthDay);
        setBirthDayOfBaby(userProfile.mBirthDayOfBaby);
        setIntroduce(userProfile.mIntroduce);
    }
}
