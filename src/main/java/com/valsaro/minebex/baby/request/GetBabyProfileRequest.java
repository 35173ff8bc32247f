/*
 * Request for the user's baby profiles through API method minebex.user.baby.get, whose reply is
 * parsed as a BabyProfileList.
 */
package com.valsaro.minebex.baby.request;

import android.text.TextUtils;

import com.valsaro.minebex.baby.model.BabyProfileList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetBabyProfileRequest extends BaseApiRequest<BabyProfileList> {

    public String router;

    public GetBabyProfileRequest() {
        setApiMethod("minebex.user.baby.get");
    }

    @Override
    public String getRouter() {
        // A non-empty router field overrides the inherited router, while a null or empty value
        // falls back to it.
        if (!TextUtils.isEmpty(router)) {
            return router;
        }
        return super.getRouter();
    }
}
