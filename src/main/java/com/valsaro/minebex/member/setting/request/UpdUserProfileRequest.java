/*
 * Builds a POST to the profile-update API method from a Profile and expects a CommonData reply.
 * fillFrom is the only public way in. It copies seven Profile fields into the entity parameters
 * under the same keys Profile uses for JSON, so a fetched profile maps straight back onto the
 * request.
 */
package com.valsaro.minebex.member.setting.request;

import com.valsaro.minebex.member.setting.model.Profile;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdUserProfileRequest extends BaseApiRequest<CommonData> {

    public UpdUserProfileRequest() {
        setApiMethod("minebex.user.profile.update");
        setRequestType(NetRequest.RequestType.POST);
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

    private void putBabyBirthday(long babyBirthday) {
        mEntityParams.put("baby_birthday", babyBirthday);
    }

    private void putBabyName(String babyName) {
        mEntityParams.put("baby_name", babyName);
    }

    private void putBabyGender(int babyGender) {
        mEntityParams.put("baby_gender", babyGender);
    }

    private void putIntroduce(String introduce) {
        mEntityParams.put("introduce", introduce);
    }

    /**
     * Every one of the seven fields is put even when it is null or 0, so the server receives the
     * full set rather than only edited fields; status and grade fields are not sent.
     */
    public final void fillFrom(Profile profile) {
        putGender(profile.mGender);
        putBabyName(profile.mBabyName);
        putBabyGender(profile.mBabyGender);
        putNick(profile.mNick);
        putBirthday(profile.mBirthDay);
        putBabyBirthday(profile.mBirthDayOfBaby);
        putIntroduce(profile.mIntroduce);
    }

}
