/*
 * Builds the POST that deletes one comment by its int comment_id, with a CommonData reply; a
 * chained setter puts the id into mEntityParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 删除评论
 * <p>
 * ctc 评论删除接口
         * comment_id 评论id
         *
         * 返回值 公用返回值
 */
public class DelMomentCommentRequest extends BaseApiRequest<CommonData> {

    public DelMomentCommentRequest() {
        setApiMethod("minebex.ctc.comment.delete");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(CommonData.class);
    }

    public DelMomentCommentRequest setCommentId(int comment_id) {
        mEntityParams.put("comment_id", comment_id);
        return this;
    }


}
