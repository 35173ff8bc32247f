/*
 * Builds the request for a page of the last-rush list or of the forecast list, both parsed into
 * LastCrazyModelList. The constructor picks the API method and a path template from the type.
 * getRestUrl fills that template with the version parameter, the page and the user's gender-age
 * key.
 */
package com.valsaro.minebex.martshow.channel.request;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.channel.model.LastCrazyModelList;
import com.valsaro.minebex.net.BaseApiRequest;

public class LastCrazyRequest extends BaseApiRequest<LastCrazyModelList> {

    private String urlFormat = null;

    public LastCrazyRequest(String mType, int mVersion) {
        setApiType(1);
        if ("最后疯抢".equals(mType)) {
            setApiMethod("minebex.martshow.channel.lastget.get");
            urlFormat = "%s/last_get/%s-%d-0-%d.html";
        } else {
            setApiMethod("minebex.martshow.channel.forecast.get");
            // a zero version leaves its slot in the path empty
            if(mVersion == 0){
                urlFormat = "%s/forecast/%s-%d--%d.html";
            } else {
                // A non-zero constructor version is written into the template itself: with 5 the
                // template becomes %s/forecast/%s-%d-5-%d.html.
                urlFormat = "%s/forecast/%s-%d-" + mVersion + "-%d.html";
            }
        }
    }

    public LastCrazyRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public LastCrazyRequest setVersion(int version) {
        mUrlParams.put("version", version);
        return this;
    }

    @Override
    protected String getRestUrl() {
        int genderKey = UserManager.getUser().mGenderAgeKey;
        // The version set through setVersion fills the first %s and is separate from the
        // constructor's version; with version 7, page 1 and key 2 the last-rush path ends in
        // /last_get/7-1-0-2.html.
        return String.format(urlFormat, "http://api.store.example/martshow",
                mUrlParams.get("version"),
                mUrlParams.get("page"),
                genderKey);
    }

}
