/*
 * Builds the paged request for promotion messages, typed so its response parses into
 * PromotionList.
 */
package com.valsaro.minebex.member.messagecenter.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.member.messagecenter.model.PromotionList;

public class GetPromotionRequest extends PageRequest<PromotionList> {

    public GetPromotionRequest(int page, int type) {
        setApiMethod("minebex.user.activity.message.get");
        mUrlParams.put("page", page);
        // Page size is fixed at five, so only page and type vary from call to call.
        mUrlParams.put("page_size", 5);
        mUrlParams.put("type", type);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
