/*
 * Builds a GET request for the "minebex.ctc.notice.get" method, typed as C2CMyNoticeList; each
 * chained setter puts one URL parameter (page, page_size, notice_type) and returns this same
 * request.
 */
package com.valsaro.minebex.c2c.messagecenter.request;

import com.valsaro.minebex.c2c.messagecenter.model.C2CMyNoticeList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取我的消息
 */
public class GetMyMessageRequest extends BaseApiRequest<C2CMyNoticeList> {
    public GetMyMessageRequest() {
        setApiMethod("minebex.ctc.notice.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetMyMessageRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetMyMessageRequest setPageSize(int page_size){
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * 设置notice类型
     */
    public GetMyMessageRequest setNoticeType(String lastType) {
        // The lastType argument goes out unchanged under the notice_type key.
        mUrlParams.put("notice_type", lastType);
        return this;
    }
}
