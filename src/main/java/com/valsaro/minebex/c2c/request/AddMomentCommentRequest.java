package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 发表朋友圈评论
 *
 */
public class AddMomentCommentRequest extends BaseApiRequest<CommonData> {

    /**
     * POSTs a comment. Only the content field is set here.
     */
    public AddMomentCommentRequest() {
        setApiMethod("minebex.ctc.comment.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final AddMomentCommentRequest setContent(String s) {
        mEntityParams.put("content", s);
        return this;
    }
}
