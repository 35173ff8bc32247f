/*
 * Describes the request for minebex.ctc.home.tag.list.get, parsed into ConcertTagList, with cached
 * data turned off as a fallback when the network fails.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.bean.ConcertTagList;
import com.valsaro.minebex.net.BaseApiRequest;

public class TagListGetRequest extends BaseApiRequest<ConcertTagList> {
    public TagListGetRequest(){
        setApiMethod("minebex.ctc.home.tag.list.get");
        setUseCacheIfNetError(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
