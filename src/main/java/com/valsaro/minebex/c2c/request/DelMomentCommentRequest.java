package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除评论
 *
 */
public class DelMomentCommentRequest extends BaseApiRequest<CommonData> {

    /**
     * POST with no parameters set here; callers add the body.
     */
    public DelMomentCommentRequest() {
        setApiMethod("minebex.ctc.comment.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

}
