package com.valsaro.minebex.oversea.utils;

import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.Map;

public final class PageInfoHelper {

	/**
	 * Null params are ignored. Current page params are merged in and replace equal keys.
	 */
	public static final void appendPageInfo(Map<String, Object> params) {
		if (params == null) {
			return;
		}
		PageInfo pageInfo = PageInfoManager.getInstance().currentPage;
		if (pageInfo != null)
			params.putAll(pageInfo.collectParams());
	}
}
