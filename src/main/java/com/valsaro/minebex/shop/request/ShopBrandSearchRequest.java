/*
 * Searches a brand's items via the brand.item.search API method, read as SearchBrandResult. All
 * seven constructor arguments become URL parameters, with sellUid sent as seller_uid, cidFlag as
 * cid_flag, and the page number passed in directly.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.SearchBrandResult;

/**
 * 品牌搜索
 */
public class ShopBrandSearchRequest extends PageRequest<SearchBrandResult> {

    public ShopBrandSearchRequest(int type, int sellUid, String keyword, int brandId, int page, int cid, int cidFlag) {
        setApiMethod("minebex.brand.item.search");
        mUrlParams.put("type", type);
        mUrlParams.put("seller_uid", sellUid);
        mUrlParams.put("keyword", keyword);
        mUrlParams.put("brand_id", brandId);
        mUrlParams.put("page", page);
        mUrlParams.put("cid", cid);
        mUrlParams.put("cid_flag", cidFlag);
    }
}
