/*
 * Sends a POST to the user profile update API method, decoded into CommonData; its setters write
 * to mEntityParams rather than mUrlParams, unlike the other request classes here.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SearchUpdateProfileRequest extends BaseApiRequest<CommonData> {

    public SearchUpdateProfileRequest() {
        setApiMethod("minebex.user.profile.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final void setBabyGender(int value) {
        mEntityParams.put("baby_gender", value);
    }

    public final void setBabyBirthday(long timestamp) {
        // The timestamp is stored exactly as given, with no unit conversion.
        mEntityParams.put("baby_birthday", timestamp);
    }
}
