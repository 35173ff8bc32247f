/*
 * Requests recommended items for the favourites view from the recommendation list method. Scene,
 * item ids, page and user id are supplied through chainable setters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectFavorItemList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Util;

public class ProductCollectFavorRequet extends
		BaseApiRequest<CollectFavorItemList> {

	public ProductCollectFavorRequet() {
		setApiMethod("minebex.recom.list.get");
	}

	public ProductCollectFavorRequet setPage(int pageNum) {
		mUrlParams.put("page_num", pageNum);
		return this;
	}

	public ProductCollectFavorRequet setPageSize(int pageSize) {
		mEntityParams.put("page_size", pageSize);
		return this;
	}

	public ProductCollectFavorRequet setSceneId(String meScenId) {
		mUrlParams.put("scene_id", meScenId);
		return this;
	}

	public ProductCollectFavorRequet setUid(int uid) {
		// Unlike GetRecomItemRequest, this encodes any uid, including 0, as the Base64 of its
		// decimal string.
		mUrlParams.put("xid", Base64Util.encode(Integer.toString(uid).getBytes()));
		return this;
	}

	public ProductCollectFavorRequet setIids(String iids) {
		mUrlParams.put("iids", iids);
		return this;
	}

}
