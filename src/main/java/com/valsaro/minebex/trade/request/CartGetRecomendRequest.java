/*
 * Builds the recommendation list request for the cart scene from the iids string, with a page
 * number set afterwards.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.utils.Base642;

public class CartGetRecomendRequest extends BaseApiRequest<RecommendResult> {
	public int pageNum;

	public CartGetRecomendRequest(String iids) {
		setApiMethod("minebex.recom.list.get");
		setApiType(0);
		mUrlParams.put("scene_id", "app_cart_item_recom");

		int uid = UserManager.getUser().mUId;
		// A uid of 0 sends no xid; otherwise xid is Base642 applied to the bytes of the uid's
		// decimal digits, so 42 is encoded from "42".
		if (uid != 0) mUrlParams.put("xid", Base642.encode(Integer.toString(uid).getBytes()));
		mUrlParams.put("iids", iids);
	}
	public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
		mUrlParams.put("page_num", Integer.toString(pageNum));
	}
}
