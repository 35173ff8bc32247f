/*
 * POST request that adds or removes a favorite. The public constructor maps action 1 to add and
 * every other value to delete. Add sends the id as biz_id to the add method, delete sends the same
 * id as biz_ids to the delete method, and both send biz_type.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 处理帖子：收藏和取消收藏
 *
 */
public class ForumHandleFavoriteRequest extends ForumApiRequest<BaseModel> {

    private ForumHandleFavoriteRequest(boolean isAdd, int bizId, int bizType) {

        setRequestType(NetRequest.RequestType.POST);

        if (isAdd) {
            mEntityParams.put("biz_id", bizId);
            setApiMethod("minebex.forum.favorite.add");
        } else {
            mEntityParams.put("biz_ids", bizId);
            setApiMethod("minebex.forum.favorite.delete");
        }
        mEntityParams.put("biz_type", bizType);
    }

    /**
     *
     * @param action 1:收藏 其他:取消收藏
     * @param bizId
     * @param bizType
     */
    public ForumHandleFavoriteRequest(int action, int bizId, int bizType) {
        // For example, action 0 and action 2 both give isAdd false, so both take the delete path.
        this(action == 1, bizId, bizType);
    }
}
