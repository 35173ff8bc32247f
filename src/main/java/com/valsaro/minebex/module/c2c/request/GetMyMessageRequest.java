/*
 * Builds the paged GET for the user's notices, parsed into C2CMyNoticeList; page and page_size are
 * ints and notice_type is a string, all stored in mUrlParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.C2CMyNoticeList;

/**
 *获取我的消息
 *
 * 动态 妙物 消息云 获取通知列表
 * page
 * page_size
 * notice_type                   消息类型
 * <p>
 */
public class GetMyMessageRequest extends BaseApiRequest<C2CMyNoticeList> {
    public GetMyMessageRequest() {
        setApiMethod("minebex.ctc.notice.get");
        setRequestType(RequestType.GET);
        setTarget(C2CMyNoticeList.class);
    }

    public GetMyMessageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMyMessageRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * notice_type is passed through as given; this class does not define or check which notice
     * types exist.
     */
    public GetMyMessageRequest setNoticeType(String notice_type) {
        mUrlParams.put("notice_type", notice_type);
        return this;
    }

}
