/*
 * Configures a POST request to the captain guide pop update API, with a CommonData response.
 * addParam fills the inherited entity parameters and returns this, so calls can be chained.
 */
package com.valsaro.minebex.captain.community.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CapatainCommunityUploadRequest extends BaseApiRequest<CommonData> {

    public CapatainCommunityUploadRequest() {
        setApiMethod("minebex.vip.captain.guide.pop.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final CapatainCommunityUploadRequest addParam(String key, Object value) {
        // Pairs with an empty or null key, or a null value, are dropped without error, and the
        // builder is still returned.
        if (!TextUtils.isEmpty(key) && value != null) {
            mEntityParams.put(key, value);
        }
        return this;
    }
}
