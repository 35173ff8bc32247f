/*
 * Gets tuan recommendations for one item from a path URL that holds the iid.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.TuanRecomItems;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetTuanRecomRequest extends BaseApiRequest<TuanRecomItems> {
    
	public GetTuanRecomRequest() {
        setApiMethod("minebex.tuan.recom.get");
		setApiType(1);
	}
	
	@Override
	public String getRestUrl() {
		// Formats the iid with %s, so iid 55 gives /tuan/recom/55.html and an unset iid gives
		// null.html.
		return String.format("http://sapi.mall.example" + "/tuan/recom/%s.html",
                mUrlParams.get("iid"));
	}

    public GetTuanRecomRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }
    
}
