/*
 * Builds the GET request for promotions, returning an OverseaPromotion with caching turned off.
 * Setters fill mUrlParams, and getRestUrl formats them into a dash-separated path under the
 * promotion host. The request also sets an API method name.
 */
package com.valsaro.minebex.module.oversea.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.oversea.model.OverseaPromotion;

public class GetOverseaPromotionRequest extends BaseApiRequest<OverseaPromotion> {

    /**
     * Only page (1) and page size (10) get defaults. oversea_id, begin, end and time_slot_id fill
     * %d slots, so the caller sets them before the URL is built.
     */
    public GetOverseaPromotionRequest() {
        setApiMethod("minebex.oversea.promotion.get");
        setTarget(OverseaPromotion.class);
        setApiType(1);
        setSupportCache(false);
        setRequestType( RequestType.GET);
        setPage(1);
        setPageSize(10);
    }

    @Override
    protected String getRestUrl() {
        // The host is REST_HOST_OVERSEA with "/promotion" appended. The segment order is page,
        // page_size, oversea_id, begin, end, time_slot_id and gender_age.
        return String.format("%s/%d-%d-%d-%d-%d-%d-%s.html",
                REST_HOST_OVERSEA + "/promotion", mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("oversea_id"),
                mUrlParams.get("begin"), mUrlParams.get("end"), mUrlParams.get("time_slot_id"),
                mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age"));
    }

    public GetOverseaPromotionRequest setOverseaId(int oversea_id) {
        mUrlParams.put("oversea_id", oversea_id);
        return this;
    }

    public GetOverseaPromotionRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaPromotionRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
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

    /**
     * Goes into the final %s slot. If this is never called, that segment is empty and the path
     * ends "-.html".
     */
    public GetOverseaPromotionRequest setGenderAge(int gender_age) {
        mUrlParams.put("gender_age", gender_age);
        return this;
    }
}
