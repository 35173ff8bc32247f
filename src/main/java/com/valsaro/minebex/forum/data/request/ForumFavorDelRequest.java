package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.forum.favorites.bean.GenericData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Deletes favorites of one tab with a POST; ids and type go into the body.
 */
public class ForumFavorDelRequest extends BridgeBaseApiRequest<GenericData> {

    public ForumFavorDelRequest() {
        setApiMethod("yuerbao.forum.favorite.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Comma-joined biz ids, e.g. "11,42".
     */
    public ForumFavorDelRequest setBizIds(String ids) {
        mEntityParams.put("biz_ids", ids);
        return this;
    }

    public ForumFavorDelRequest setBizType(int type) {
        mEntityParams.put("biz_type", type);
        return this;
    }
}
