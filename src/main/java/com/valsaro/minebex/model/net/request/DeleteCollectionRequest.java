/*
 * POST to minebex.user.favor.item.delete that sends the ids as one pids string and reads a
 * CollectionResult; the key is pids, not the iid used when adding.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除购物会宝贝收藏
 */
public class DeleteCollectionRequest extends BaseApiRequest<CollectionResult> {
    public DeleteCollectionRequest() {
        setApiMethod("minebex.user.favor.item.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    public DeleteCollectionRequest setPids(String pids) {
        mEntityParams.put("pids", pids);
        return this;
    }
}
