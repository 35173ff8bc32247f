package com.valsaro.minebex.model.net.manager;

import com.valsaro.minebex.frame.BaseRequest;

/**
 * 发出接口请求：请求在后台执行，结果交给请求自己的监听者
 */
public class RequestManager {

    public void add(BaseRequest request) {
        if (request != null) {
            request.execute(true);
        }
    }
}
