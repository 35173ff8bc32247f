/*
 * Base for these education requests: it keeps the parent request's behaviour and replaces only the
 * host, which every subclass that does not override getHost uses.
 */
package com.obterel.education.audio.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.android.net.model.BaseModel;

public class EduBaseApiRequest<T extends BaseModel> extends BaseApiRequest<T> {


    @Override
    protected String getHost() {
        return "https://eduapi.mall.example/route.html";
    }


}
