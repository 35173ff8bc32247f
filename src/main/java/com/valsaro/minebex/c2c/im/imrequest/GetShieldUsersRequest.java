/*
 * Fetches a user list from minebex.im.user.correlate.info.get as a GET request, and the reply is
 * parsed as IMShieldUserList.
 */
package com.valsaro.minebex.c2c.im.imrequest;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.im.immodel.IMShieldUserList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取用户屏蔽列表
 */
public class GetShieldUsersRequest extends BaseApiRequest<IMShieldUserList> {
    public GetShieldUsersRequest() {
        setApiMethod("minebex.im.user.correlate.info.get");
        setRequestType(NetRequest.RequestType.GET);
        // The defaults ask for page 1 with a page size of 100. setPage and setPageSize write these
        // same page and page_size keys, so a caller can change them after construction.
        setPage(1);
        setPageSize(100);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetShieldUsersRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetShieldUsersRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
