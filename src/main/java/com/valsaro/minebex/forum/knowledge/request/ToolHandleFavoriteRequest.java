/*
 * POST request that adds or removes a favorite, choosing both the API method and the id parameter
 * name from the add flag.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加/删除收藏
 */
public class ToolHandleFavoriteRequest extends ForumApiRequest<BaseModel> {

    /**
     *
     * @param add   true为添加收藏，false为删除收藏
     * @param bizId 收藏id，需要删除收藏时，此处传需要删除的收藏id即可
     * @param bizType 收藏类型
     */
    public ToolHandleFavoriteRequest(boolean add, String bizId, int bizType) {
        setRequestType(NetRequest.RequestType.POST);
        if(add) {
            setApiMethod("yuerbao.forum.favorite.add");
        }else {
            setApiMethod("yuerbao.forum.favorite.delete");
        }
        // The parameter key differs by mode: add sends biz_id, while delete sends biz_ids with the
        // same bizId value.
        if (add) {
            putEntityParam("biz_id", bizId);
        } else {
            putEntityParam("biz_ids", bizId);
        }
        // bizType is sent as its decimal string, so 3 becomes "3".
        putEntityParam("biz_type", String.valueOf(bizType));
    }
}
