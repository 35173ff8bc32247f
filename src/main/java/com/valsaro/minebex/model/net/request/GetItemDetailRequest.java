/*
 * Requests one item's detail as ItemDetail and builds its REST URL from the id set by setId.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetItemDetailRequest extends BaseApiRequest<ItemDetail> {

	public GetItemDetailRequest() {
		setApiMethod("minebex.item.detail.get");
		setApiType(1);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getRestUrl() {
		// setId must run first; for example, setId("123") gives a path ending in /detail/123.html.
		return String.format("%s/detail/%s.html", "http://rest.shop.example/item", mUrlParams.get("iid"));
	}

	public GetItemDetailRequest setId(String iid) {
		mUrlParams.put("iid", iid);
		return this;
	}

}
