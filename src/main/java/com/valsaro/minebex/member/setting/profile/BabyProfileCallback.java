/*
 * Receives the results that BabyProfilePresenter reports for baby-profile and user-info requests.
 */
package com.valsaro.minebex.member.setting.profile;

import com.valsaro.minebex.baby.model.BabyProfileList;
import com.valsaro.minebex.model.CommonData;

public interface BabyProfileCallback {

    void onProfilesLoaded(BabyProfileList list);

    void onProfilesFailed();

    void onProfilesComplete();

    void onUserInfoLoaded(CommonData data);

    void onUserInfoComplete();

}
