/*
 * Builds a POST profile update that writes all seven profile fields at once. The constructor only
 * sets the API method and type, so a request sent without a fill call carries no profile fields
 * from this class. Each fill method puts the values the caller is changing and copies the rest
 * from UserManager.getUser(). The server therefore receives the stored nick, gender, birthday and
 * introduction alongside the edit. Each private put helper writes one entity parameter key.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdUserProfileRequest extends BaseApiRequest<CommonData> {
    public UpdUserProfileRequest() {
        setApiMethod("minebex.user.profile.update");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Changes the baby birthday and gender, and copies the other five fields from the stored user.
     */
    public void fillBabyInfo(long birthday, int gender) {
        putBabyBirthday(birthday);
        putBabyGender(gender);
        MinebexUserInfo userInfo = UserManager.getUser();
        putNick(userInfo.mNick);
        putGender(userInfo.mGender);
        putBirthday(userInfo.mBirthDay);
        putIntroduce(userInfo.mIntroduce);
        putBabyName(userInfo.mBabyName);
    }

    /**
     * Mirror of fillBabyInfo: it changes only the baby name and copies baby birthday and gender,
     * along with the other fields, from the stored user.
     */
    public void fillProfileWithBabyName(String name) {
        putBabyName(name);
        MinebexUserInfo userInfo = UserManager.getUser();
        putNick(userInfo.mNick);
        putGender(userInfo.mGender);
        putBirthday(userInfo.mBirthDay);
        putIntroduce(userInfo.mIntroduce);
        putBabyBirthday(userInfo.mBabyBirthday);
        putBabyGender(userInfo.mBabyGender);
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

    private void putNick(String nickName) {
        mEntityParams.put("nick", nickName);
    }

    private void putBirthday(long birthday) {
        mEntityParams.put("birthday", birthday);
    }

    private void putIntroduce(String introduce) {
        mEntityParams.put("introduce", introduce);
    }
}
