/*
 * GET request for the list of reasons offered for delete operations. The operation kind is passed
 * unchanged as the source URL parameter.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.post.model.ForumOperateReasonReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除帖子／评论／回复原因
 *
 */
public class ForumOperateReasonRequest extends ForumApiRequest<ForumOperateReasonReqResult> {

    /**
     *
     * @param source 操作类型
     */
    public ForumOperateReasonRequest(String source) {
        setApiMethod("yuerbao.forum.operate.reason.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("source", source);
    }
}
