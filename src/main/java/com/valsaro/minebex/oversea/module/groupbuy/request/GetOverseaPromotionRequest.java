/*
 * Builds the GET request for a promotion page. The setters store ints in mUrlParams and return
 * this for chaining. getRestUrl turns them into a dash-separated path. The constructor sets the
 * page to 1.
 */
package com.valsaro.minebex.oversea.module.groupbuy.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaPromotion;

/**
 * 全球抢购
 */
public class GetOverseaPromotionRequest extends BaseApiRequest<OverseaPromotion> {

    public GetOverseaPromotionRequest() {
        setApiMethod("minebex.oversea.fightgroup.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        // Order in the path is page, oversea_id, begin, end, time_slot_id. Example: 1, 5, 0, 0, 3
        // gives ".../fight_group/1-5-0-0-3.html". A parameter that was never set formats as "null"
        // under %d.
        return String.format("%s/%d-%d-%d-%d-%d.html",
                "http://api.shop.example/oversea/fight_group",
                mUrlParams.get("page"),
                mUrlParams.get("oversea_id"),
                mUrlParams.get("begin"),
                mUrlParams.get("end"),
                mUrlParams.get("time_slot_id")
        );
    }

    public GetOverseaPromotionRequest setOverseaId(int id) {
        mUrlParams.put("oversea_id", id);
        return this;
    }

    public GetOverseaPromotionRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaPromotionRequest setTimeSlotId(int timeSlotId) {
        mUrlParams.put("time_slot_id", timeSlotId);
        return this;
    }

    public GetOverseaPromotionRequest setBegin(int begin) {
        mUrlParams.put("begin", begin);
        return this;
    }

    public GetOverseaPromotionRequest setEnd(int end) {
        mUrlParams.put("end", end);
        return this;
    }

}
