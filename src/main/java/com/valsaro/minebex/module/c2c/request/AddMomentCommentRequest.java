package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * POST to minebex.ctc.comment.add. Each setter writes one body field and returns this, so calls can
 * be chained in any order.
 */
public class AddMomentCommentRequest extends BaseApiRequest<CommonData> {
    public AddMomentCommentRequest(){
        setApiMethod("minebex.ctc.comment.add");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(CommonData.class);
    }

    public AddMomentCommentRequest setType(int type) {
        mEntityParams.put("type",type);
        return this;
    }

    public AddMomentCommentRequest setMomentId(String momentId){
        mEntityParams.put("moment_id",momentId);
        return this;
    }

    public AddMomentCommentRequest setContent(String content){
        mEntityParams.put("content",content);
        return this;
    }

    public AddMomentCommentRequest setParentId(int parentId){
        mEntityParams.put("parent_id",parentId);
        return this;
    }
}
