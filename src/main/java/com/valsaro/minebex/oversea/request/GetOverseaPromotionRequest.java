/*
 * Builds a GET request for oversea promotion listings, encoding its filters in the URL path
 * instead of as query parameters. The chainable setters store values in mUrlParams, and getRestUrl
 * reads them back in a fixed order to form a hyphen-separated .html path.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OverseaPromotion;

/**
 * 拉取新版海淘特卖列表接口 oversea/promotion
 *
 */
public class GetOverseaPromotionRequest extends BaseApiRequest<OverseaPromotion> {

    /**
     * Only page (1) and page_size (10) get defaults. The other path values are expected to be set
     * through the setters before the URL is built.
     */
    public GetOverseaPromotionRequest() {
        setApiMethod("minebex.oversea.promotion.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        page(1);
        pageSize(10);
    }

    @Override
    protected String getRestUrl() {
        // The seven segments always appear in this order: page, size, oversea id, begin, end, time
        // slot, gender_age. For example, 1, 10, 5, 0, 0, 3 with no gender_age gives
        // ".../1-10-5-0-0-3-.html", because a missing gender_age becomes an empty string.
        return String.format("%s/%d-%d-%d-%d-%d-%d-%s.html",
                "http://sapi.shop.example/oversea/promotion",
                mUrlParams.get("page"),
                mUrlParams.get("page_size"),
                mUrlParams.get("oversea_id"),
                mUrlParams.get("begin"),
                mUrlParams.get("end"),
                mUrlParams.get("time_slot_id"),
                mUrlParams.get("gender_age")==null?"":mUrlParams.get("gender_age"));
    }

    /**
     * The brand id is stored as the oversea_id segment.
     */
    public GetOverseaPromotionRequest overseaId(int brandId) {
        mUrlParams.put("oversea_id", brandId);
        return this;
    }

    public GetOverseaPromotionRequest page(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaPromotionRequest pageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetOverseaPromotionRequest timeSlotId(int timeSlotId) {
        mUrlParams.put("time_slot_id", timeSlotId);
        return this;
    }

    public GetOverseaPromotionRequest begin(int begin) {
        mUrlParams.put("begin", begin);
        return this;
    }

    public GetOverseaPromotionRequest end(int end) {
        mUrlParams.put("end", end);
        return this;
    }

    /**
     * This value is optional; when it is never set, the last path segment stays empty.
     */
    public GetOverseaPromotionRequest genderAge(int genderAge) {
        mUrlParams.put("gender_age", genderAge);
        return this;
    }
}
