/*
 * Builds a paged GET for the shop's items grouped by status into C2CShopProductsStatusList,
 * leaving page handling to PageRequest.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CShopProductsStatusList;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取店铺商品状态列表
 *
 */
public class C2CGetShopProductsManagerRequest extends PageRequest<C2CShopProductsStatusList> {

    public C2CGetShopProductsManagerRequest() {
        setApiMethod("minebex.shop.item.status.get");
        setRequestType(NetRequest.RequestType.GET);
    }

}
