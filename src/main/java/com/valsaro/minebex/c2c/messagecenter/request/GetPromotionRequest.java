/*
 * Builds the paged request for minebex.user.activity.message.get, parsed into a PromotionList,
 * with all parameters fixed at construction.
 */
package com.valsaro.minebex.c2c.messagecenter.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.messagecenter.model.PromotionList;
import com.valsaro.minebex.frame.model.PageRequest;

public class GetPromotionRequest extends PageRequest<PromotionList> {

    public GetPromotionRequest(int page, int type) {
        setApiMethod("minebex.user.activity.message.get");
        mUrlParams.put("page", page);
        // The page size is fixed at 5, so callers choose only page and type.
        mUrlParams.put("page_size", 5);
        mUrlParams.put("type", type);
        Class<Hack> c = Hack.class;
    }

}
