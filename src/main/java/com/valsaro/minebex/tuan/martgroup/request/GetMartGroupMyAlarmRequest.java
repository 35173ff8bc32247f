/*
 * Builds a paged request for the user's reminder list of type "tuan", parsed into
 * MartGroupListModel.
 */
package com.valsaro.minebex.tuan.martgroup.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;

public class GetMartGroupMyAlarmRequest extends BaseApiRequest<MartGroupListModel> {

    /**
     * Defaults are page 1, size 30 and type "tuan". Each chained setter replaces the stored value
     * under the same key, so callers override only what they need.
     */
    public GetMartGroupMyAlarmRequest() {
        setApiMethod("minebex.user.favor.remind.get");
        setPage(1);
        setPageSize(30);
        setType("tuan");
    }

    public GetMartGroupMyAlarmRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMartGroupMyAlarmRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetMartGroupMyAlarmRequest setType(String type) {
        mUrlParams.put("type", type);
        return this;
    }

}
