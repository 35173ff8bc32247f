/*
 * Sends a POST that votes a single review up or down, identified by its rid.
 */
package com.valsaro.minebex.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pdtdetail.model.RatingAgree;

/**
 * 顶/踩 评论
 */
public class RateAgreeRequest extends BaseApiRequest<RatingAgree> {

    /**
     * @param isAgree 是否顶
     * @param rid 评论rid
     */
    public RateAgreeRequest(boolean isAgree, int rid) {
        setApiMethod("minebex.module.product.rate.agree");
        setRequestType(NetRequest.RequestType.POST);
        // true sends type 1 and false sends type 2; no other value can be sent.
        mEntityParams.put("type", isAgree ? 1 : 2);
        mEntityParams.put("rid", rid);
    }
}
