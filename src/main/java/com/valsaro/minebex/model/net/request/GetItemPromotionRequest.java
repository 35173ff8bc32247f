/*
 * Asks the item promotion method about one item. The iid is taken in the constructor, so the
 * request needs no further setup before it is sent.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.PromotionSKU;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetItemPromotionRequest extends BaseApiRequest<PromotionSKU>{
	
	public GetItemPromotionRequest(int iid){
		setApiMethod("minebex.item.promotion.get");
		mUrlParams.put("iid", iid);
	}
}
