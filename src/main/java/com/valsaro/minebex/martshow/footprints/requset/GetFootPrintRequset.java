/*
 * Request for one page of browse history, parsed into FootPrintItemList. The setters put page,
 * page size and category id into the inherited URL parameters and return this, so calls can be
 * chained.
 */
package com.valsaro.minebex.martshow.footprints.requset;

import com.valsaro.minebex.martshow.footprints.model.FootPrintItemList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetFootPrintRequset extends BaseApiRequest<FootPrintItemList> {

    public GetFootPrintRequset() {
        setApiMethod("minebex.user.browse.history.get");
    }

    public final GetFootPrintRequset setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetFootPrintRequset setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetFootPrintRequset setCategory(int cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

}
