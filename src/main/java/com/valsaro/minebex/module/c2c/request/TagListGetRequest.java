/*
 * Configures a call to the home tag list method whose reply type is ConcertTagList, with cached
 * data not used when the network fails.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.ConcertTagList;

public class TagListGetRequest extends BaseApiRequest<ConcertTagList> {

    public TagListGetRequest() {
        setApiMethod("minebex.ctc.home.tag.list.get");
        setUseCacheIfNetError(false);
    }

}
