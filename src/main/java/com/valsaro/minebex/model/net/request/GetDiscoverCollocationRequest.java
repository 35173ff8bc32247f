/*
 * Requests a page of collocation matches through a path-style URL built from six URL parameters
 * rather than a query string. The constructor selects API type 1, and getRestUrl reads the values
 * the setters stored.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.DiscoverMatchListMode;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetDiscoverCollocationRequest extends BaseApiRequest<DiscoverMatchListMode> {

    public GetDiscoverCollocationRequest() {
        setApiMethod("minebex.collocation.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // Fills six path slots in the order page, page_size, sort, user_tag, gender_age,
        // collocation_id. For example, page 2, size 20, sort "new", tag 0, age 3 and id 5 give
        // /collocation/2-20-new-0-3-5.html. A slot whose setter was never called is formatted as
        // null.
        return String.format("http://sapi.mall.example/collocation" + "/%d-%d-%s-%d-%d-%d.html", 
        		mUrlParams.get("page"),
                mUrlParams.get("page_size"),
                mUrlParams.get("sort"),
                mUrlParams.get("user_tag"),
                mUrlParams.get("gender_age"),
                mUrlParams.get("collocation_id"
                	));
    }

    public GetDiscoverCollocationRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetDiscoverCollocationRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
    
	public GetDiscoverCollocationRequest setSort(String sort) {
		mUrlParams.put("sort", sort);
		return this;
	}
	
	public GetDiscoverCollocationRequest setUserTag(int tag) {
		mUrlParams.put("user_tag", tag);
		return this;
	}
	
	public GetDiscoverCollocationRequest setGenderAge(int age) {
		mUrlParams.put("gender_age", age);
		return this;
	}

	public GetDiscoverCollocationRequest setCollocationId(int age) {
		mUrlParams.put("collocation_id", age);
		return this;
	}
}
