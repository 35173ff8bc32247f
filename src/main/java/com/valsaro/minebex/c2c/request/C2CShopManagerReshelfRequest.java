/*
 * Changes a shop item's status through the item.status.update method, sent as a GET with iid,
 * operate and seller_uid query parameters. It extends PageRequest with CommonData as the result
 * type, and the operate value is passed to the server as given.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CShopManagerReshelfRequest extends PageRequest<CommonData> {

    public C2CShopManagerReshelfRequest() {
        setApiMethod("minebex.shop.item.status.update");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CShopManagerReshelfRequest setItemId(String itemId){
        mUrlParams.put("iid", itemId);
        return this;
    }

    public C2CShopManagerReshelfRequest setOperate(int operate){
        mUrlParams.put("operate", operate);
        return this;
    }

    public C2CShopManagerReshelfRequest setSellerUid(String seller_uid){
        mUrlParams.put("seller_uid", seller_uid);
        return this;
    }
}
