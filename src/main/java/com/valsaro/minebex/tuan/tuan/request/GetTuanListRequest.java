/*
 * Builds a GET request for TuanLimitedList in one of two modes picked by the constructor. The
 * default mode fills a fixed template with page, page_size, cat, tuan_id and time_slot_id, while
 * the customUrl mode formats the caller's template with page and page_size only. Both modes share
 * the chainable setters that store into mUrlParams.
 */
package com.valsaro.minebex.tuan.tuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;

public class GetTuanListRequest extends BaseApiRequest<TuanLimitedList> {

    private String customUrl;

    public GetTuanListRequest() {
        setApiMethod("minebex.martgoods.tuan.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(30);
        setSort("new");
        // sort and filter_sellout are stored in mUrlParams, but getRestUrl places neither in the
        // path.
        setFilterSellout(0);
        setTuanId("0");
    }

    /**
     * customUrl is a format string taking page and page_size.
     */
    public GetTuanListRequest(String customUrl) {
        // This constructor sets no tuan_id, sort or filter_sellout, so if customUrl is null or
        // empty the fallback path gets an empty tuan_id segment.
        setApiMethod("minebex.martgoods.tuan.lastbuy.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(30);
        this.customUrl = customUrl;
    }

    @Override
    protected String getRestUrl() {
        // Any cat, tuan_id or time_slot_id set on a request with a customUrl is left out of the
        // returned path.
        if (!TextUtils.isEmpty(customUrl))
            return String.format(customUrl, mUrlParams.get("page"), mUrlParams.get("page_size"));

        String url = "http://sapi.minebex.com/martgoods/tuan";
        // Example: page 2, size 30, cat "c", the default tuan_id "0" and time slot 5 give the
        // segment 2-30-c-0-5-4.html; time_slot_id fills a %d, and setTimeSlotId stores it as an
        // int to match.
        return String.format(url + "/%d-%d-%s-%s-%d-4.html", mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("cat") == null ? "" : mUrlParams.get("cat"),
                mUrlParams.get("tuan_id") == null ? "" : mUrlParams.get("tuan_id"),
                mUrlParams.get("time_slot_id"));
    }

    public GetTuanListRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetTuanListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetTuanListRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public GetTuanListRequest setFilterSellout(int filterSellout) {
        mUrlParams.put("filter_sellout", filterSellout);
        return this;
    }

    public GetTuanListRequest setTuanId(String tuanId) {
        mUrlParams.put("tuan_id", tuanId);
        return this;
    }

    public GetTuanListRequest setTimeSlotId(int timeSlotId) {
        mUrlParams.put("time_slot_id", timeSlotId);
        return this;
    }
}
