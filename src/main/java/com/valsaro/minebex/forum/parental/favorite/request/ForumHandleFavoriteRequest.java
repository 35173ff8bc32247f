package com.valsaro.minebex.forum.parental.favorite.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Adds or removes one favorite, by POST. Adding sends the id as biz_id, removing sends it as
 * biz_ids; biz_type is sent as a string.
 */
public class ForumHandleFavoriteRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumHandleFavoriteRequest(boolean isAdd, String bizId, int bizType) {
        setRequestType(NetRequest.RequestType.POST);
        if (isAdd) {
            setApiMethod("minebex.forum.favorite.add");
            put("biz_id", bizId);
        } else {
            setApiMethod("minebex.forum.favorite.delete");
            put("biz_ids", bizId);
        }
        put("biz_type", String.valueOf(bizType));
    }
}
