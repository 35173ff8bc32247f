/*
 * Request for API method minebex.module.member.baby.select, whose reply is parsed as CommonData.
 */
package com.valsaro.minebex.baby.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;

public class SelectBabyProfileRequest extends BaseApiRequest<CommonData> {
    public SelectBabyProfileRequest() {
        setApiMethod("minebex.module.member.baby.select");
    }
}
