/*
 * POST to minebex.user.favor.item.add with the entity parameters iid, iids and vid, each set by
 * its own chainable setter and answered with a CollectionResult.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加购物会宝贝收藏
 */
public class AddCollectionRequest extends BaseApiRequest<CollectionResult> {
    public AddCollectionRequest() {
        setApiMethod("minebex.user.favor.item.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddCollectionRequest setItemId(int id) {
        mEntityParams.put("iid", id);
        return this;
    }

    /**
     * Uses the separate key iids and takes the ids as one string; it does not replace iid.
     */
    public AddCollectionRequest setItemIds(String iids) {
        mEntityParams.put("iids", iids);
        return this;
    }

    /**
     *
     * @param vid 主题id 可选
     */
    public AddCollectionRequest setVid(long vid){
        mEntityParams.put("vid",vid);
        return this;
    }
}
