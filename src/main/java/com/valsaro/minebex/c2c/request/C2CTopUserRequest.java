/*
 * Requests one page of top users of the given type, fixing the page and a page size of 20 at
 * construction.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.TopUserInfoResult;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 获取达人列表
 *
 */
public class C2CTopUserRequest extends PageRequest<TopUserInfoResult> {

    public C2CTopUserRequest(int type, int page) {
        setApiMethod("minebex.ctc.top.user.get");
        mUrlParams.put("type", type);
        mUrlParams.put("page", page);
        mUrlParams.put("page_size", 20);
    }
}
