/*
 * Fetches one page of activity messages into a PromotionList, using the given page number and a
 * fixed page size of 5.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.PromotionList;

public class GetPromotionRequest extends PageRequest<PromotionList> {

    public GetPromotionRequest(int page) {
        setApiMethod("minebex.user.activity.message.get");
        mUrlParams.put("page",page);
        mUrlParams.put("page_size",5);
    }
}
