/*
 * Pages through the brand.category.get API method, read as GetShopCategoryList. The user id goes
 * under the key uid, not seller_uid as in the shop requests, and brand_id is sent alongside it.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.GetShopCategoryList;

/**
 * 获取品牌的商品分类
 */
public class GetShopBrandCategoryRequest extends PageRequest<GetShopCategoryList> {
    public GetShopBrandCategoryRequest(String uid, String brandId) {
        setApiMethod("minebex.brand.category.get");
        mUrlParams.put("uid", uid);
        mUrlParams.put("brand_id", brandId);
    }
}
