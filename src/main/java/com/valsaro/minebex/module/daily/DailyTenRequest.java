/*
 * Builds an uncached GET request for one page of the daily-ten list, parsed into
 * DailyTenListModel; the chainable setters fill URL parameters, which getRestUrl joins into a
 * path.
 */
package com.valsaro.minebex.module.daily;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;

public class DailyTenRequest extends BaseApiRequest<DailyTenListModel> {

    public DailyTenRequest() {
        setTarget(DailyTenListModel.class);
        setApiType(1);
        setSupportCache(false);
        setRequestType(RequestType.GET);

    }

    @Override
    protected String getRestUrl() {
        // Example: page 2, page_size 20 and data "abc" give REST_HOST_DAILY_TEN + "/2-20-abc-",
        // then the setSuffix value, then ".html". Page and page_size go through %d, so they must
        // be integers, as setPage and setPageSize store them.
        return String.format("%s/%d-%d-%s-%s.html", REST_HOST_DAILY_TEN, this.mUrlParams.get("page"), this.mUrlParams.get("page_size"), this.mUrlParams.get("data"), this.mUrlParams.get(""));
    }

    public DailyTenRequest setSuffix(String suffix){
        this.mUrlParams.put("", suffix);
        return this;
    }
    /**
     *
     *@param page 页码
     */
    public DailyTenRequest setPage(int page){
        this.mUrlParams.put("page", page);
        return this;
    }

    /**
     *
     *@param pageSize 每页数量
     */
    public DailyTenRequest setPageSize(int pageSize){
        this.mUrlParams.put("page_size", pageSize);
        return this;
    }

    public DailyTenRequest setData(String data){
        this.mUrlParams.put("data", data);
        return this;
    }
}
