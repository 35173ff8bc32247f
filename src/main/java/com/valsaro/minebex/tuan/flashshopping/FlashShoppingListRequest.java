package com.valsaro.minebex.tuan.flashshopping;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class FlashShoppingListRequest extends BaseApiRequest<FlashShoppingData> {

    /**
     * GET call to minebex.flash.sale.get. A network error is not answered from cache. The setters
     * return this so calls can be chained.
     */
    public FlashShoppingListRequest(){
        setRequestType(NetRequest.RequestType.GET);  //设置Request的请求类型
        setApiMethod("minebex.flash.sale.get"); //设置API地址
        setUseCacheIfNetError(false);
    }

    public FlashShoppingListRequest setPageSize(int pageSize){
        mEntityParams.put("page_size", pageSize);
        return this;
    }

    public FlashShoppingListRequest setOffset(int index){
        mEntityParams.put("offset", index);
        return this;
    }

}
