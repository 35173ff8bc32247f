/*
 * Builds a GET request for one page of a shop's album, parsed into ShopPhotoModel; the chained
 * setters fill mUrlParams, which getRestUrl reads back into the path.
 */
package com.valsaro.minebex.life.module.photo.net;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetShopPhotoRequest extends BaseApiRequest<ShopPhotoModel> {

    public GetShopPhotoRequest(){
        setApiMethod("minebex.module.life.home.album.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // Joins shop id, page and type with hyphens: shop 12, page 2 and the default type give
        // /life/albume/12-2-user_album.html.
        return String.format("%s/life/albume/%s-%s-%s.html","http://api.example",mUrlParams.get("shop_id"),mUrlParams.get("page"),mUrlParams.get("type"));
    }

    public GetShopPhotoRequest setType(String type){
        // A null or empty type falls back to user_album, so the path segment is never blank.
        if(TextUtils.isEmpty(type))
            type = "user_album";
        mUrlParams.put("type",type);
        return this;
    }

    public GetShopPhotoRequest setShopId(int shopId){
        mUrlParams.put("shop_id",shopId);
        return this;
    }

    public GetShopPhotoRequest setPage(int page){
        mUrlParams.put("page",page);
        return this;
    }
}
