/*
 * Builds a POST that adds an item to or removes it from the user's favourites, with body type
 * fixed at 1 and the API method chosen by setAction.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.C2CCollectResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加或删除我的收藏
 */
public class C2CCollectionRequest extends BaseApiRequest<C2CCollectResult> {
    public C2CCollectionRequest() {
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("type", 1);
    }

    /**
     * 0默认，1添加，2取消收藏
     */
    public final C2CCollectionRequest setAction(int action) {
        // Only 1 and 2 select a method, so any other action leaves method null and passes that
        // null to setApiMethod.
        String method = null;
        switch (action) {
            case 1:
                method = "minebex.user.favor.item.add";
                break;

            case 2:
                method = "minebex.user.favor.item.delete";
                break;
        }
        setApiMethod(method);
        return this;
    }
}
